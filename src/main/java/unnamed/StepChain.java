package unnamed;

import java.util.List;

/** Runs the steps in order, each on the previous step's result. */
public final class StepChain {
    public final List<PipelineStep> steps;

    public StepChain(List<PipelineStep> steps) {
        this.steps = steps;
    }

    public Object run(Object input) throws Exception {
        Object value = input;
        for (PipelineStep step : steps) value = step.apply(value);
        return value;
    }
}
