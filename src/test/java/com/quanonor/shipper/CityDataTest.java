/*
 * Checks the bundled city database against fixed seed values. MyDatabase gives the provinces, the
 * cities of a province id and the code for a city name, and DbApi maps a city code to the id an
 * order is published with.
 */
package com.quanonor.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.quanonor.shipper.city.MyDatabase;
import com.quanonor.shipper.db.DbApi;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The city database behind ProvinceCityList and the city ids an order is published with. */
public class CityDataTest extends AppTestBase {

	@Test
	public void provincesCitiesAndAdcodes() {
		MyDatabase cities = new MyDatabase(RuntimeEnvironment.getApplication());
		Cursor provinces = cities.getProvinces();
		assertEquals(7, provinces.getCount());
		assertEquals("北京", provinces.getString(1));
		Cursor zhejiang = cities.getCities("4");
		assertEquals(2, zhejiang.getCount());
		zhejiang.moveToNext();
		assertEquals("宁波", zhejiang.getString(1));
		assertEquals("330200", cities.getCityCodeToName("宁波"));
		// A city absent from the table gives null here, while DbApi answers "0" for an unknown
		// code (see the last assert).
		assertNull(cities.getCityCodeToName("苏州"));

		assertEquals("6", DbApi.getIdToAdcode("330200"));
		assertEquals("1", DbApi.getIdToAdcode("110000"));
		assertEquals("0", DbApi.getIdToAdcode("320500"));
	}
}
