/*
 * Serializable wrapper holding one EaringsInfo in a package-private result field.
 */
package com.mitevex.feichuguo.bean;

import java.io.Serializable;

public class EaringsInfoDTO implements Serializable{
    EaringsInfo result;

    public EaringsInfo getResult() {
        return result;
    }

    public void setResult(EaringsInfo result) {
        this.result = result;
    }
}
