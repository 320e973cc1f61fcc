package com.dorbedor.log;

/**
 * <pre>
 * main.note
 * Logger 구현들이 공통으로 쓰는 부분을 내포하는 추상클래스.
 * </pre>
 */
public abstract class AbstractLogger implements Logger {
	//Logger 해당클래스
	protected Class<?> cls = null;

	//Logger 해당클래스를 부르는 이름
	protected String name = null;
	
	// 스레드별 들여쓰기 단계
	private ThreadLocal<Integer> indentLevel = new ThreadLocal<Integer>() {
		// Starts at -1, so the first start() on a thread yields level 0.
		@Override protected final Integer initialValue() { return -1; }
	};

	/**
	 * Returns the first stack frame whose class name begins with the logger's class. It returns
	 * empty when the logger was built by name, because cls is then null.
	 */
	protected String locationInfo() {
		if (cls == null) return "";
		
		StringBuilder msg = new StringBuilder();
		
		for (StackTraceElement trace : new RuntimeException().getStackTrace()) {
			// startsWith also matches nested and anonymous classes such as Foo$1.
			if (trace.getClassName().startsWith(this.cls.getName())) {
				msg.append(trace.toString()).append(' ');
				break;
			}
		}
		
		return msg.toString();
	}
	
	/**
	 * Logger의 해당클래스와 함께 생성한다.
	 * @param cls 클래스
	 */
	public AbstractLogger(Class<?> cls) { this.cls = cls; }
	
	/**
	 * Logger의 이름과 함께 생성한다.
	 * @param name Logger 이름
	 */
	public AbstractLogger(String name) { this.name = name; }

	/**
	 * Depth is per thread, so start() and end() must pair on the same thread.
	 */
	public void start() { 
		indentLevel.set(indentLevel.get() + 1);
	}

	public void end() { 
		indentLevel.set(indentLevel.get() - 1);
	}
	
	public final int indentLength() { return indentLevel.get(); }
}
