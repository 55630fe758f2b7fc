/*
 * STAND-IN for the GPU behind GL10, which cannot be had here: it records every GL call the engine
 * makes, in order, and hands out texture names from glGenTextures. Nothing is drawn.
 */
package device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GL10StandIn implements InvocationHandler
{
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	public final List<String> calls = new ArrayList<String>();
	int nextTexture = 1;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		String name = method.getName();
		if (name.equals("glGenTextures"))
		{
			int[] names = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = nextTexture++;
		}
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; args != null && i < args.length; i++)
		{
			if (i > 0) call.append(',');
			call.append(args[i] instanceof int[] ? Arrays.toString((int[]) args[i]) : String.valueOf(args[i]));
		}
		calls.add(call.append(')').toString());
		// Every GL10 call returns null, so int-returning calls such as glGetError throw
		// NullPointerException here, unlike a real GL10.
		return null;
	}

	/** How many recorded calls start with pPrefix, e.g. "glDrawArrays(5". */
	public int count(String pPrefix)
	{
		int n = 0;
		for (String c : calls) if (c.startsWith(pPrefix)) n++;
		return n;
	}
}
