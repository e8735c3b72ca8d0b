package ue;

/** Stands for a kotlin-reflect type-system marker (the library keeps it under another name). */
public interface a_2 {
}
