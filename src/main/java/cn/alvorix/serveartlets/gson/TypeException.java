package cn.alvorix.serveartlets.gson;

/**
 * Thrown by TypeBuilder when a type is built in the wrong order.
 */
public class TypeException extends RuntimeException {

    public TypeException(String message) {
        super(message);
    }
}
