package com.jalsalia.bean;

/** A city picked through OnSelectCity. */
public class CityBean {
}
