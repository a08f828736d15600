/*
 * Exercises MethodInvoker and ConstructorInvoker on classes given to ClassHolder either by name or
 * as a Class; every outcome comes back as a ReflectResult with success and value fields. The cases
 * cover declared and inferred parameter types, a private method, a Placeholder parameter type,
 * reuse of one invoker and a class that cannot be loaded.
 */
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

        // No parameter types are given, so Integer.max(int, int) has to be found from the two
        // boxed arguments alone.
        ReflectResult<Integer> inferred = new MethodInvoker(new ClassHolder(Integer.class),
                "max").invokeStatic(3, 9);
        assertTrue(inferred.success);
        assertEquals(Integer.valueOf(9), inferred.value);

        ReflectResult<StringBuilder> built = new ConstructorInvoker(new ClassHolder(StringBuilder.class),
                String.class).newInstance("x");
        assertEquals("x", built.value.toString());
    }

    /** Equal counts reach non-public methods and placeholder types; an invoker called twice works twice. */
    @Test
    public void findsHiddenOrPlaceholderMethodsAndRepeatsInferredCalls() {
        ReflectResult<String> hidden = new MethodInvoker(new ClassHolder(Greeter.class), "greet", String.class)
                .invoke(new Greeter(), "ann");
        assertTrue(hidden.success);
        assertEquals("hi ann", hidden.value);

        ReflectResult<String> placeholder = new MethodInvoker(new ClassHolder(String.class), "concat",
                MethodInvoker.Placeholder.class).invoke("a", "c");
        assertTrue(placeholder.success);
        assertEquals("ac", placeholder.value);

        MethodInvoker min = new MethodInvoker(new ClassHolder(Integer.class), "min");
        assertEquals(Integer.valueOf(3), min.<Integer>invokeStatic(3, 9).value);
        // A second call on the same invoker with other values must give their minimum, 2, not a
        // result tied to the first call's 3 and 9.
        ReflectResult<Integer> again = min.invokeStatic(4, 2);
        assertTrue(again.success);
        assertEquals(Integer.valueOf(2), again.value);
    }

    static class Greeter {
        private String greet(String name) {
            return "hi " + name;
        }
    }

    @Test
    public void missingClassGivesFailedResult() {
        // A class name that cannot be loaded gives a failed result rather than an exception, for
        // both invokers.
        assertFalse(new MethodInvoker(new ClassHolder("no.such.Type"), "run").invokeStatic().success);
        assertFalse(new ConstructorInvoker(new ClassHolder("no.such.Type")).newInstance().success);
    }
}
