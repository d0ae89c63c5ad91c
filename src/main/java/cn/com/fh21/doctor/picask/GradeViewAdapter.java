/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cn.com.fh21.doctor.picask;

public class GradeViewAdapter {
}
