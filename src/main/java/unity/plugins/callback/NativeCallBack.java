/*
 * Hands a value from Java to a native function whose pointer arrives as an int. CallDelegateCShare
 * picks the JNI entry by the DelegateCShare kind and casts the Object payload to match it.
 */
package unity.plugins.callback;

/**
 * unity 与c端交互信道
 */


public class NativeCallBack {
    public static native void CallVoid(int ptrFunc);
    public static native void CallInt(int ptrFunc, int valueInt);
    public static native void CallFloat(int ptrFunc, float valueFloat);
    public static native void CallString(int ptrFunc, String valueString);
    public static native void CallByteArray(int ptrFunc, byte[] valueByteArray);

    static {
        // Runs once when the class is first used, so the native methods are bound before any Call
        // method runs.
        System.loadLibrary("NativeCpp");
    }

    //调用c代码委托
    public static void CallDelegateCShare(DelegateCShare type, int func_ptr, Object data){
        switch (type){
            case DelegateVoid:
                NativeCallBack.CallVoid(func_ptr);
                break;
            case DelegateInt:
                // The Integer and Float casts throw ClassCastException for another type and
                // NullPointerException for null.
                NativeCallBack.CallInt(func_ptr, (Integer)data);
                break;
            case DelegateFloat:
                NativeCallBack.CallFloat(func_ptr, (Float)data);
                break;
            case DelegateString:
                // Any object is accepted and sent as its toString text.
                NativeCallBack.CallString(func_ptr, data.toString());
                break;
            case DelegateByteArray:
                NativeCallBack.CallByteArray(func_ptr, (byte[]) data);
        }
    }
}
