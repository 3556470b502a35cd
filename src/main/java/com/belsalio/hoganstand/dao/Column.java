package com.belsalio.hoganstand.dao;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Used verbatim as the SQL column name; an empty name stands for the field's name.
     */
    public String name();
    /**
     * Inserted verbatim into CREATE and ALTER statements.
     */
    public String type() default "TEXT";
    /**
     * When true, the field is never written; SQLite supplies the value.
     */
    public boolean isAutoincrement() default false;
    
    
}
