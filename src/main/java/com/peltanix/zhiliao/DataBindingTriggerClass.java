/*
 * An empty public class with no fields or methods.
 */
package com.peltanix.zhiliao;

public class DataBindingTriggerClass {
}
