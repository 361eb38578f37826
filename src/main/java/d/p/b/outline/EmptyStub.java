/*
 * Declares a public class with no fields, methods or behaviour of its own.
 */
package d.p.b.outline;

public class EmptyStub {
    // 空类
}
