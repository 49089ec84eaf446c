package unnamed;

import java.util.ArrayList;

/**
 *  WeightedDispatcher is an <code>AnimationScript</code> that
 *  dispatches <code>update()</code> calls to a 
 *  group of other <code>AnimationScript</code>s.  Each of the 
 *  <code>AnimationScript</code>s holds a share of the dispatcher's time,
 *  according to a weight.
 */
public class WeightedDispatcher
    implements AnimationScript
{
    /** The 0-based current (animation) index. */
    int currentIndex;

    /** The time passed to the current script. */
    long carry;

    /** The time elapsed on the current script. */
    long elapsed;

    /** The ArrayList of targets. */
    ArrayList targets;

    /** The weights of the targets. */
    ArrayList weights; // of Long

    /** The sum of all weights. */
    long totalWeight;

    /** The last time processed. */
    long lastTime;

    /** The step last passed to a script. */
    long lastStep;

    /** Stores the previous result for repeated times. */
    long result;

    /**
     * Constructs a new <code>WeightedDispatcher</code>.
     */
    public WeightedDispatcher()
    {
        // Each weight is a share of time: a target receives steps until its weight is used up,
        // then the next target takes over, wrapping around after the last.
        this.targets = new ArrayList();
        this.weights = new ArrayList();

        // initialize to defaults
        currentIndex = 0;
        carry = 0;
        elapsed = 0;

        // initial total weight
        totalWeight = 0;

        lastTime = -1;
        lastStep = 1;
        
        // default result
        result = 0;
    }

    /**
     * Adds a script to the dispatching roster.
     * @param	script		Scipt to add to dispatching roster.
     * @param	weight		The script's weight.
     */
    public void addTarget(AnimationScript script, long weight)
    {
        targets.add(script);
        weights.add(new Long(weight));
        // With no targets or only zero weights, totalWeight is 0, and any step of 1 or more throws
        // ArithmeticException from the modulus below.
        totalWeight += weight;
    }

    /**
     * Performs an update operation on the internal animation targets.
     * The step is handed out to the targets in turn according to their
     * weights.
     */
    public long update(long time, long step, Object environment, 
        Class sound, Display display)
    {
        // restart
        if (time == 0)
        {
            // Time 0 restarts the cycle at the first target.
            elapsed = 0;
            currentIndex = 0;
            carry = 0;
        }

        if (step < 1)
        {
            return time;
        }

        // A step above totalWeight is reduced by modulus: a total of 10 and a step of 25 hand out
        // 5. A multiple of the total hands out nothing but still returns time + step.
        long actualStep = step;

        // no step
        if (actualStep == totalWeight)
        {
            // A step equal to totalWeight returns time unchanged and updates no target.
            return time;
        }

        // adjust the step if greater than total weight
        if (actualStep > totalWeight)
        {
            // calculate the step using a modulus operation
            actualStep = actualStep % totalWeight;
        }

        // A repeated time does not hand out the step again. The current target gets lastStep once
        // more, and the stored result is returned.
        if (lastTime != time)
        {
            // remember the time processed
            lastTime = time;

            // hand out the step to the scripts in turn
            while (actualStep > 0)
            {
                long weight = ((Long) weights.get(currentIndex)).longValue();
                AnimationScript script =
                    ((AnimationScript) targets.get(currentIndex));

                // increase time elapsed on this script
                elapsed += actualStep;

                // the step ends within the current script
                if (elapsed < weight)
                {
                    // Only an update that ends inside a target keeps its return value as carry for
                    // the next call.
                    lastStep = actualStep;
                    actualStep = 0;

                    // update the sub-script
                    carry = script.update(carry, lastStep, environment,
                            sound, display);

                    continue;
                }

                // we must have gone over: this script gets the part within its weight and the
                // rest carries on. Example with weights 4 and 6 and a step of 5 after a restart:
                // target 0 gets 4 and the index moves to 1, then target 1 gets 1, leaving elapsed
                // at 1.
                lastStep = actualStep - (elapsed - weight);
                actualStep = elapsed - weight;
                elapsed = 0;
                
                // advance to the next script, cycling back to 0
                currentIndex++;
                if (currentIndex >= targets.size())
                {
                    currentIndex = 0;
                }

                // update the sub-script
                script.update(carry, lastStep, environment,
                        sound, display);
                
                // carry is always zero for these new "tics"
                carry = 0;                
            }

            // store result
            result = time + step;
            // On overflow the result restarts from the surplus: time Long.MAX_VALUE - 2 with step
            // 5 gives 3.
            if (result < time)
            {
                result = step - (Long.MAX_VALUE - time);
            }

            return result;
        }

        // caller requested repeated time, just perform current step again
        ((AnimationScript) targets.get(currentIndex)).update(carry, 
            lastStep, environment, sound, display);

        return result;
    }
}
