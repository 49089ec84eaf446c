package unnamed;

/**
 * An interface that animations can use. 
 * This allows writing animations while making few assumptions about the 
 * exact type of objects on which it operate.
 */
public interface AnimationScript {

	/**
	 * This function may be called often.
	 * It allows a script to meaningfully update the state of the scene
	 * between display refreshes.
	 * 
	 * @param progress An arbitrary value that a script can assign to
	 * the progress it made in set script. It should be manipulated with
	 * caution. The initial value is 0. A numerical field is used instead
	 * of a flag to allow an implementation to track progress over multiple 
	 * refreshes.
	 * @param delta The time change between the last update attempt and 
	 * this one.
	 * @param actor The item that this script is acting on. Its class should 
	 * be known in the context of the script's construction, allowing for casts.
	 * @param actorClass Is stated for convenience to allow a script to know the
	 * actor class at runtime.
	 * @param display The display this object is to be updated in.
	 * @return The updated progress value. Or Long.MIN_VALUE
	 * to signify it will be finished. It will not be updated again.
	 */
	public abstract long update(
			long progress,
			long delta,
			Object actor,
			Class actorClass,
			Display display
		);
	

}
