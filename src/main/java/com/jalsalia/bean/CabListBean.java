package com.jalsalia.bean;

import java.io.Serializable;

/** One cabin of a flight, carried in PlaneDataBean's list. */
public class CabListBean implements Serializable {
}
