/*
 * Three constants naming integer, string and long data kinds.
 */
package com.duapps.antivirus.trash.model.db.annotations;

public enum Type {

    IntData,

    StringData,

    LongData
}
