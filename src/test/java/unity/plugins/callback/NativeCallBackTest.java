/*
 * Checks that NativeCallBack routes each DelegateCShare type to its own native call with its
 * pointer and value. Each call is expected to show up as one line on System.out, which the StdOut
 * rule captures, so the expected text lists the calls in order.
 */
package unity.plugins.callback;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unity.plugins.StdOut;

/** Under Robolectric, as the example: NativeCallBack and its library load in its sandbox only. */
@RunWith(RobolectricTestRunner.class)
public class NativeCallBackTest {
	@Rule
	public StdOut out = new StdOut();

	@Test
	public void eachTypeReachesItsNativeWithItsValue() {
		NativeCallBack.CallDelegateCShare(DelegateCShare.DelegateVoid, 1, null);
		NativeCallBack.CallDelegateCShare(DelegateCShare.DelegateInt, 2, -42);
		NativeCallBack.CallDelegateCShare(DelegateCShare.DelegateFloat, 3, 1.5f);
		NativeCallBack.CallDelegateCShare(DelegateCShare.DelegateString, 4, "斗地主 ok");
		NativeCallBack.CallDelegateCShare(DelegateCShare.DelegateByteArray, 5, new byte[] {1, -2, 127});
		// 1.5f prints as 1.5, and the byte array prints in the form of Arrays.toString, with
		// signed bytes.
		assertEquals("CallVoid ptr=1\nCallInt ptr=2 value=-42\nCallFloat ptr=3 value=1.5\n"
				+ "CallString ptr=4 value=斗地主 ok\nCallByteArray ptr=5 value=[1, -2, 127]\n", out.take());
	}
}
