/*
 * Adds no fields to Captchar; it gives the registration reply its own type over the shared base
 * fields.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of checkapply (registration request). Only errno is read.
 */
public class CheckApply extends Captchar {

	private static final long serialVersionUID = 1L;

}
