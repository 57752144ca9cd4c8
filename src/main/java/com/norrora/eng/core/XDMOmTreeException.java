package com.norrora.eng.core;

/**
 * OmTree 모듈 내부에서의 예외처리를 위해 사용된다.
 */
public class XDMOmTreeException extends Exception {

    /**
     * A fixed serial version keeps serialized instances readable while the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
}
