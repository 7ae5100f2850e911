package common;

/**
 * One star sprite thrown off while scratching, in card coordinates.
 */
public class Particle {
    public float x;
    public float y;
    public float velocityX;
    public float velocityY;
    public float tiltX;
    public float tiltY;
    public int spriteIndex;

    public Particle(float x, float y, int spriteIndex) {
        this.x = x;
        this.y = y;
        this.spriteIndex = spriteIndex;
    }
}
