/*
 * Plain holder for a country name, number, sort key and picture, whose constructor also derives a
 * stripped copy of the number.
 */
package com.mitevex.feichuguo.bean;

import android.graphics.drawable.Drawable;

public class CountryModel {

    public String countryName;

    public String countryNumber;

    public String simpleCountryNumber; // 简单的由纯数字组成的手机号，纯手机号

    public String countrySortKey;

    public Drawable contactPhoto;

    public CountryModel(String countryName, String countryNumber, String countrySortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;

        if (countryNumber != null) {
            // Removes every hyphen and whitespace character, so "12-34 5" becomes "12345"; when
            // countryNumber is null this is skipped and the field stays null.
            this.simpleCountryNumber = countryNumber.replaceAll("\\-|\\s", ""); // 去除横线和空白字符
        }
    }

}
