/*
 * Serializable pair of an int id and one NationCityList, whose getList() holds the NationCityInfo
 * entries; an unset id reads 0.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class NationCityInfoDTO implements Serializable {
    int id;
    NationCityList result;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NationCityList getResult() {
        return result;
    }

    public void setResult(NationCityList result) {
        this.result = result;
    }
}
