package com.meizu.cloud.pushsdk.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MethodInvokerTest {

    @Test
    public void invokesByDeclaredOrInferredParameterTypes() {
        ReflectResult<String> declared = new MethodInvoker(new ClassHolder(String.class.getName()),
                "concat", String.class).invoke("a", "b");
        assertTrue(declared.success);
        assertEquals("ab", declared.value);

        ReflectResult<Integer> inferred = new MethodInvoker(new ClassHolder(Integer.class),
                "max").invokeStatic(3, 9);
        assertTrue(inferred.success);
        assertEquals(Integer.valueOf(9), inferred.value);

        ReflectResult<StringBuilder> built = new ConstructorInvoker(new ClassHolder(StringBuilder.class),
                String.class).newInstance("x");
        assertEquals("x", built.value.toString());
    }

    @Test
    public void missingClassGivesFailedResult() {
        assertFalse(new MethodInvoker(new ClassHolder("no.such.Type"), "run").invokeStatic().success);
        assertFalse(new ConstructorInvoker(new ClassHolder("no.such.Type")).newInstance().success);
    }
}
