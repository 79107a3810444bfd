package com.mitevex.feichuguo.bean;

import java.io.Serializable;

/**
 * Release time of an AppUpgradeResult. No caller reads its fields yet.
 */
public class UpgradeTime implements Serializable {
}
