/*
 * Blinks the owning SceneController's light on for 250 ms and off for 250 ms for as long as the
 * controller reports running.
 */
package unnamed;

class FlashThread extends Thread {
	final SceneController owner;

	FlashThread(SceneController owner) {
		this.owner = owner;
	}

	public void run() {
		int nFlashes = 0;
		while (SceneController.isRunning(owner)) {
			SceneController.getLight(owner).setVisibleAndRepaint(true);
			try {
				Thread.sleep(250);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			SceneController.getLight(owner).setVisibleAndRepaint(false);
			try {
				Thread.sleep(250);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			nFlashes++;
			// The tenth blink resets x instead of stepping, so after a reset nine 50-unit steps
			// carry x from 711 to 1161.
			if (nFlashes > 9) {
				SceneController.getLight(owner).setX(711.0D);
				nFlashes = 0;
			} else
				SceneController.getLight(owner).setX(SceneController.getLight(owner).getX() + 50.0D);
		}
	}
}
