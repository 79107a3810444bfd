package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One entry in an AttentionResult list; no caller reads one, so it declares no fields.
 */
public class Attention_List implements Serializable {
}
