/** Not a registrar: ModuleLoader skips it. */
public class S {
}
