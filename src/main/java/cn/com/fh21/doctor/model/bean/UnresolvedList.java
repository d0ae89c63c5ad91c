package cn.com.fh21.doctor.model.bean;

/**
 * Reply of the unresolved question list: the same shape as AskmeList.
 */
public class UnresolvedList extends AskmeList {

	private static final long serialVersionUID = 1L;
}
