/*
 * Serializable holder for a list of NationCityInfo entries, stored by reference in a
 * package-private field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class NationCityList implements Serializable {
    List<NationCityInfo> list;

    public List<NationCityInfo> getList() {
        return list;
    }

    public void setList(List<NationCityInfo> list) {
        this.list = list;
    }
}
