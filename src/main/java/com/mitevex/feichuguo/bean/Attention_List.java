package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * One entry in an AttentionResult list. No caller reads its fields yet.
 */
public class Attention_List implements Serializable {
}
