/*
 * Hands the input to a subclass once, on the first call. A completed outcome goes to
 * handleInputAsync and any other outcome goes to handleInput. Every call, first or not, returns
 * whatever createResult builds.
 */
package unnamed;

public abstract class AbstractChannelFlow<Input, InputChannel extends Channel, Output, OutputChannel extends Channel> extends
    AbstractChannelStage<Input, InputChannel, Output, OutputChannel> {

    @Override
    public final Outcome<Output> process(Outcome.Pending<Input> outcome, boolean first) {
        if (first) {
            if (outcome instanceof Outcome.Completed) {
                handleInputAsync(outcome.getValue());
            } else {
                handleInput(outcome.getValue());
            }
        }

        return createResult();
    }

    public abstract void handleInput(Input input);

    public abstract void handleInputAsync(Input input);

    public abstract Outcome<Output> createResult();

}
