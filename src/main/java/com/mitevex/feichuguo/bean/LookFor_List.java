package com.mitevex.feichuguo.bean;

/**
 * One school in a LookForResult list; the same fields as School_List.
 */
public class LookFor_List extends School_List {
}
