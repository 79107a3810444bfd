package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Release time of an AppUpgradeResult; no caller reads it, so it declares no fields.
 */
public class UpgradeTime implements Serializable {
}
