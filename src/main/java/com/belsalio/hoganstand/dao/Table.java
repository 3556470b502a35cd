/*
 * Runtime-kept class annotation whose name BaseDao reads by reflection as the entity's SQL table
 * name.
 */
package com.belsalio.hoganstand.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    public abstract String name();
    
}
