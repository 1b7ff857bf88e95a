package org.a;

/**
 * A bare null argument to a is ambiguous here and will not compile.
 */
public interface a_2 {
	void c();
	void a(Throwable e);
	void a(Object object);
	void a(b_2 subscription);
}
