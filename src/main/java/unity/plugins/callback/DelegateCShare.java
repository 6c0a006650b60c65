/*
 * Payload kinds for native callbacks, one per NativeCallBack entry.
 */
package unity.plugins.callback;

/**
 * unity C端共享委托的类型
 */
public enum DelegateCShare {
    DelegateVoid,
    DelegateInt,
    DelegateFloat,
    DelegateString,
    DelegateByteArray
};
