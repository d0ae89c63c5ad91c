/*
 * Empty public class with no fields, methods or state.
 */
package cn.com.fh21.doctor.model;

public class Test {
}
