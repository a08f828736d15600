package unnamed;

/** A pipeline stage between an input and an output channel. */
public abstract class AbstractChannelStage<Input, InputChannel extends Channel, Output, OutputChannel extends Channel> {
    public abstract Outcome<Output> process(Outcome.Pending<Input> outcome, boolean first);
}
