/*
 * Serializable holder for a list of DriverBean entries, stored by reference in a package-private
 * field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;
import java.util.List;

public class Driver_List implements Serializable {
    List<DriverBean> list;

    public List<DriverBean> getList() {
        return list;
    }

    public void setList(List<DriverBean> list) {
        this.list = list;
    }
}
