/*
 * Declares no fields or methods; only its type is usable.
 */
package com.dorvinex.shop.model.bean;

public class ClassyAdBean {
}
