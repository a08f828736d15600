package unnamed;

/** A model typed by its four parameters; ModelClassNames names its class. */
public class TypedModel<A, B, C, D> {
}
