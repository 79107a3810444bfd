package com.mitevex.feichuguo.bean;

/**
 * Wraps a page of ProductBean entries under result, like Home_Hot_Product_Result.
 */
public class Product_Result extends Home_Hot_Product_Result {
}
