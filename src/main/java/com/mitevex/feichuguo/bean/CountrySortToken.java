/*
 * Three public string fields, each starting as an empty string rather than null.
 */
package com.mitevex.feichuguo.bean;

public class CountrySortToken {

    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";

    public CountrySortToken() {
    }
}
