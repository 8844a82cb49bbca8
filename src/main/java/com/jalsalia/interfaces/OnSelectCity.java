/*
 * A callback that hands the chosen CityBean to the listener when a city is selected.
 */
package com.jalsalia.interfaces;

import com.jalsalia.bean.CityBean;

public interface OnSelectCity {
	public void selectedCity(CityBean city);
}
