package com.welvovex;

/**
 * This abstract class must be extended every moving entity to avoid writing
 * repeat codes. This class provides auto-walking feature for every sprites.
 * Sprites who use this class can simply set destination and the class will
 * make the sprite move there.
 *
 */
abstract class MovingSprite extends Sprite {

	private static final long serialVersionUID = -7285715707133194260L;

	// Abstract function that must be override
    abstract public boolean  update();
    /**
     * move() passes a facing from facingCal, 0..7.
     */
    abstract protected void changeState(int newState);
    
    protected int _maxFrame;

    protected int _currentFrame;
    protected int _health; 

    protected double _angle;
    protected Coordinate _dest = new Coordinate();

    protected boolean _isAlive = true;
    protected boolean _isMoving = false;

    protected int _state = 0;

    /**
     * Initialize sprite that can auto walks
     * This sprite can be replace by any other non-moving sprites
     *
     * @param coordinate starting location of a sprite
     * @param width
     * @param height
     */
    public MovingSprite(Coordinate coordinate, int width, int height) {
        super(coordinate,width,height);
    }

    /**
     * Tell the sprite to move to somewhere
     * The sprite will move there when it is updated (next frame)
     *
     * @param x
     * @param y
     */
    public void setDestination(int x, int y){
        _dest = new Coordinate(x, y);
        _isMoving = true;
    }

    /**
     * Tell the sprite to move to somewhere
     * The sprite will move there when it is updated (next frame)
     *
     * @param newDest next destination
     */
    public void setDestination(Coordinate newDest) {
        // The passed object is kept as is. move() may later overwrite its x or y when clamping.
        _dest = newDest;
        _isMoving = true;
    }

    protected boolean areWeThereYet(){
        return (_coordinate.equals(_dest.x,_dest.y));
    }
    /**
     * This will be called when the sprite want to move
     * Every moving sprite has to call this when sprite need to move
     *
     * @return true while the destination has not been reached yet
     */
    public boolean move(double speed) {

        // The heading is recomputed every call, so a changed destination takes effect on the next
        // frame.
        _angle = Math.atan2( (_dest.y - _coordinate.y),(_dest.x -_coordinate.x));

        changeState(facingCal(_angle));
        
        final double sx = Math.cos(_angle)*speed;
        final double sy = Math.sin(_angle)*speed;

        // Snapping once within one step avoids overshooting and bouncing around the target.
        if(Math.abs(_coordinate.x-_dest.x) <= Math.abs(sx)){
            _coordinate.x = _dest.x;
        }else {
            _coordinate.x += sx;
            // keep the sprite inside the field
            if(sx < 0){
                // The field is limited to 100..1400 on x and 100..800 on y. The destination is
                // pulled to the limit so the sprite counts as arrived and stops pushing out. Each
                // limit is checked only in the direction of travel.
                if(_coordinate.x < 100){
                    _coordinate.x = 100;
                    _dest.x = _coordinate.x;
                }
            }else
                if(_coordinate.x > 1400){
                    _coordinate.x = 1400;
                    _dest.x = _coordinate.x;
                }

        }
        if(Math.abs(_coordinate.y-_dest.y) <= Math.abs(sy)){
            _coordinate.y = _dest.y;
        }else {
            _coordinate.y += sy;
            // keep the sprite inside the field
            if(sy < 0){
                if(_coordinate.y < 100){
                    _coordinate.y = 100;
                    _dest.y = _coordinate.y;
                }
            }else
                if(_coordinate.y > 800){
                    _coordinate.y = 800;
                    _dest.y = _coordinate.y;
                }

        }
        // Returns false once both coordinates equal the destination.
        return !areWeThereYet();
    }

    /**
     * Tell the sprite to move to somewhere without animation
     *
     * @param place point to move to
     */
    public void moveTo(Coordinate place) {
        _isMoving = false;
        // Stores the given object itself as the sprite's position.
        this._coordinate = place;
    }

    /**
     * Get distance from current location to the input point
     *
     * @param target a point to target to
     *
     * @return distance between the two points
     */
    protected double getDistance(Coordinate target) {
        final double dx = _coordinate.x - target.x;
        final double dy = _coordinate.y - target.y;
        return Math.sqrt((dx*dx)+(dy*dy));
    }

    /**
     * Update frame
     *
     */
    protected void updateFrame() {
        _currentFrame++;

        // Frames cycle from 0 to _maxFrame inclusive.
        if (_currentFrame > _maxFrame)
            _currentFrame = 0;
    }

    /**
     * Convert an angle into one of eight facing directions
     *
     * @param angle direction in radians
     *
     * @return preset direction
     */
    protected int facingCal(double angle){
        // atan2 gives -π..π, so this is -4..4 in 45° steps. Negatives shift up by 8, leaving 0..7.
        // For example, -π/2 gives -2, which becomes 6.
        int temp = (int) Math.round(180*angle/Math.PI/45);

        if(temp < 0){
            temp += 8;
        }
        return temp;
    }
}
