/*
 * Builds animations from XML and by hand, and runs them against the shared display from SceneTest.
 * The tests check end positions and opacity, the endpoints and midpoints of the easing table, and
 * how a weighted loop shares out its steps. They also check the run and stop rules: a second run
 * must not stop a running animation, stopAndWait can wait for a start that has not happened yet,
 * and turning progress reporting off leaves the display running. Resource ids carry the prefix
 * given to build, so box built with prefix m is found as mbox.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Animations from XML run on the animation loop, the easing table and the loop's rules. */
public class AnimationTest {
    @BeforeClass
    public static void display() {
        // The display, its plane and fonts must be set up before any animation XML can be built.
        SceneTest.display();
    }

    static String box(String id) {
        // Every actor is the same 100 × 50 rectangle at the origin.
        return SceneTest.item(id, 0, 0, "1,2,3");
    }

    @Test
    public void aMoveAndAFadeFromXmlEndWhereTheXmlSays() throws Exception {
        // The fade loop is nested inside go, so one run of go is expected to apply both the move
        // and the fade.
        SceneTest.build("m", "<resource><gui-resource>" + box("box") + "</gui-resource><animation-resource>"
                + "<animation-loop id=\"go\"><actor>#box</actor>"
                + "<script><position><start-x>-100</start-x><start-y>0</start-y><end-x>300</end-x><end-y>40</end-y>"
                + "<duration>150</duration><easing>cubic-out</easing></position></script>"
                + "<animation-loop id=\"fade\"><actor>#box</actor><script><opacity><start>1</start><end>0.25</end>"
                + "<duration>100</duration></opacity></script></animation-loop>"
                + "</animation-loop></animation-resource></resource>");
        ((Animation) Resource.getResource("mgo")).run();
        DisplayableNode box = (DisplayableNode) Resource.getResource("mbox");
        // The checks straight after run expect the final values: the end x and y of the position
        // script and the end opacity of the fade.
        assertEquals(300, box.getX(), 0.001);
        assertEquals(40, box.getY(), 0.001);
        assertEquals(0.25f, box.getAlpha(), 0.001f);
    }

    @Test
    public void everyEasingRunsFromZeroToOne() {
        // All fourteen easings are checked at both endpoints.
        Easing[] all = { Transitions.QUAD_IN, Transitions.QUAD_OUT, Transitions.QUAD_IN_OUT, Transitions.ELASTIC_OUT,
                Transitions.BOUNCE_OUT, Transitions.OVERSHOOT_OUT, Transitions.OVERSHOOT_IN,
                Transitions.OVERSHOOT_IN_OUT, Transitions.CIRCULAR_IN, Transitions.CIRCULAR_OUT,
                Transitions.CIRCULAR_IN_OUT, Transitions.CUBIC_IN, Transitions.CUBIC_OUT, Transitions.CUBIC_IN_OUT };
        for (int i = 0; i < all.length; i++) {
            assertEquals(0f, all[i].ease(0f), 0.0001f);
            assertEquals(1f, all[i].ease(1f), 0.0001f);
        }
        // With t = 0.5: QUAD_IN gives t² = 0.25, QUAD_OUT gives 1 − (1 − t)² = 0.75, and CUBIC_OUT
        // gives 1 − (1 − t)³ = 1 − 0.125 = 0.875.
        assertEquals(0.25f, Transitions.QUAD_IN.ease(0.5f), 0.0001f);
        assertEquals(0.75f, Transitions.QUAD_OUT.ease(0.5f), 0.0001f);
        assertEquals(0.875f, Transitions.CUBIC_OUT.ease(0.5f), 0.0001f);
    }

    @Test
    public void anEmptySubAnimationDoesNotStopItsParent() throws Exception {
        SceneTest.build("e", "<gui-resource>" + box("box") + "</gui-resource>");
        DisplayableNode box = (DisplayableNode) Resource.getResource("ebox");
        // Both animations are built by hand with a null argument; the empty sub-animation is added
        // after the move.
        Animation parent = new Animation(null);
        Animation move = new Animation(null);
        move.addActor(box);
        move.addScript(new MoveTransition(50, 0, 60, null));
        parent.addSubAnimation(move);
        parent.addSubAnimation(new Animation(null));
        parent.run();
        // The box must reach x 50, the first argument of the MoveTransition, so the empty
        // sub-animation must not stop its parent.
        assertEquals(50, box.getX(), 0.001);
    }

    @Test
    public void aSecondRunDoesNotStopTheRunningOne() throws Exception {
        // The loop has two children of 100 each that take the opacity to 0.5 and back to 1, so the
        // pulse keeps running until it is stopped.
        SceneTest.build("p", "<resource><gui-resource>" + box("box") + "</gui-resource><animation-resource>"
                + "<animation-loop id=\"pulse\"><script><loop>"
                + "<loop-child><script><opacity><end>0.5</end><duration>100</duration></opacity></script><duration>100</duration></loop-child>"
                + "<loop-child><script><opacity><end>1</end><duration>100</duration></opacity></script><duration>100</duration></loop-child>"
                + "</loop></script></animation-loop></animation-resource></resource>");
        Animation pulse = (Animation) Resource.getResource("ppulse");
        pulse.startAnimation((DisplayableNode) Resource.getResource("pbox"));
        // The pulse must be running before the second run call, so that the check tests a run made
        // during a running animation.
        assertTrue(pulse.waitUntilRunning());
        pulse.run();
        Thread.sleep(300);
        // After 300 ms the pulse must still be running, so the second run did not stop it.
        assertTrue(pulse.isRunning());
        // Stopping at the end keeps the endless loop from outliving the test.
        pulse.stopAndWait(false);
    }

    @Test
    public void aLoopHandsEachScriptItsWeight() {
        final long[] got = new long[2];
        // Each target returns time plus step, and the array records how much of the step each one
        // received.
        WeightedDispatcher loop = new WeightedDispatcher();
        for (int i = 0; i < 2; i++) {
            final int n = i;
            loop.addTarget(new AnimationScript() {
                public long update(long time, long step, Object actor, Class type, Display display) {
                    got[n] += step;
                    return time + step;
                }
            }, i == 0 ? 4 : 6);
        }
        // A step of 5 with weights 4 and 6 is split in order: the first target takes 4, and only 1
        // is left for the second.
        loop.update(0, 5, null, null, null);
        assertEquals(4, got[0]);
        assertEquals(1, got[1]);
    }

    static Animation longMove(String prefix) throws Exception {
        // The 60 s duration keeps the move far from its end during these tests, and this XML names
        // no actor, so callers add one.
        SceneTest.build(prefix, "<resource><gui-resource>" + box("box") + "</gui-resource><animation-resource>"
                + "<animation-loop id=\"go\"><script><position><start-x>0</start-x><start-y>0</start-y><end-x>300</end-x>"
                + "<end-y>40</end-y><duration>60000</duration></position></script></animation-loop></animation-resource></resource>");
        return (Animation) Resource.getResource(prefix + "go");
    }

    @Test
    public void theStopStepAfterSomeTimeEndsWhereTheScriptEnds() throws Exception {
        Animation go = longMove("r");
        DisplayableNode box = (DisplayableNode) Resource.getResource("rbox");
        go.addActor(box);
        // onBegin is called by hand before stepping, as the animation is driven without its loop.
        go.onBegin();
        go.step(100);
        // A step of Long.MAX_VALUE after 100 must still leave the box exactly at the script's end,
        // x 300.
        go.step(Long.MAX_VALUE);
        assertEquals(300, box.getX(), 0.001);
    }

    @Test(timeout = 10000)
    public void stopAndWaitCanWaitForTheStart() throws Exception {
        final Animation go = longMove("w");
        final DisplayableNode box = (DisplayableNode) Resource.getResource("wbox");
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                // The start comes 200 ms after stopAndWait has begun waiting.
                go.startAnimation(box);
            }
        }.start();
        // stopAndWait(true) has to wait for that later start and then stop the animation, so the
        // box is still short of x 300.
        assertTrue(go.stopAndWait(true));
        assertTrue(box.getX() < 300);
    }

    @Test
    public void anAnimationThatReportsNoProgressLeavesTheDisplayRunning() throws Exception {
        SceneTest.build("q", "<gui-resource>" + box("box") + "</gui-resource>");
        Animation move = new Animation(null);
        move.addActor((DisplayableNode) Resource.getResource("qbox"));
        move.addScript(new MoveTransition(50, 0, 60, null));
        // With progress reporting off, running the move must still leave the display running
        // afterwards.
        move.setProgressReporting(false);
        move.run();
        assertTrue(Display.getInstance().isRunning());
    }
}
