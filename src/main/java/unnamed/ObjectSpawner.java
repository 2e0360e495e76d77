/*
 * Turns one tile code from a level map into a live game object at that cell and appends it to
 * GameWorld.gameObjects. The static spawnObject multiplies the cell by the tile size to get the
 * cell's top-left corner in world pixels. Each case then either hands that corner to the object's
 * own init method or places the object by hand. Screen position is always world position minus the
 * current LevelScreen.tileMap scroll, so the tile map must exist before any spawn. Codes 41 to 43
 * create nothing and only set LevelScreen's left/right held flags; unknown codes do nothing, and
 * any exception is caught and printed so loading carries on.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

 /**
  * Holds a position, type code, image and unlocked flag set by the four-argument constructor; the
  * static spawnObject uses none of these fields and needs no instance.
  */
 class ObjectSpawner {
    public Point position;
    public int type;
    public Bitmap image;
    public boolean unlocked;

    /**
     * The Point and Bitmap references are stored as given, so the caller and this object share the
     * same Point and any later change to it shows through here.
     */
    public ObjectSpawner(Point pos, int type, Bitmap image, boolean unlocked) {
        this.position = pos;
        this.type = type;
        this.image = image;
        this.unlocked = unlocked;
    }
    /**
     * Leaves every field at its default: null references, type 0 and unlocked false.
     */
    ObjectSpawner(){
    }

    // Creates the level object of the given type at a tile cell and adds it to the world.
    public static void spawnObject(int objectType, int row, int col) {
        // The cell's top-left corner in world pixels; with a 32 px tile, row 3 and col 5 give x =
        // 160 and y = 96.
        float x = col * Constants.tileSize;
        float y = row * Constants.tileSize;
        // A failure in any case jumps to the catch at the end, so the object that was being built
        // is not added to the world.
        try {
            // Codes with no case fall out of the switch with nothing created or added.
            switch (objectType) {
                case 2:
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                case 13:
                case 47:
                case 51:
                case 52:
                case 53:
                case 58:
                case 59:
                case 63:
                case 65:
                case 69:
                case 70:
                case 72:
                case 75:
                case 76:
                    // Every code in this group builds an ItemActor from the code and the cell
                    // corner; the actor's initialize method does its own placement.
                    ItemActor item = new ItemActor();
                    item.initialize(objectType, x, y);
                    // setIds takes the column before the row, the reverse of spawnObject's
                    // parameters, and each call in this method keeps that order.
                    item.setIds(col, row);
                    GameWorld.gameObjects.add(item);
                    break;
                case 3: {
                    // PhysicsBody is put together field by field here, not through an init method,
                    // so every Point and the animator must be created before they are used.
                    PhysicsBody body = new PhysicsBody();
                    body.type = objectType;
                    body.position = new Point();
                    body.animator = new Animation2(body);
                    body.animator.addSpriteFrames(Resources.barrelFrames, 100);
                    // The animator is stepped three times before the hitbox is made and once more
                    // after, and the hitbox has to exist before worldPosition.y, which reads its
                    // height.
                    body.animator.update();
                    body.animator.update();
                    body.animator.update();
                    body.hitbox = new Rect(body, body.hitWidth, body.hitHeight);
                    body.worldPosition = new Point();
                    // X is the cell centre and y puts the box's bottom edge on the cell floor: y
                    // 96, a 32 px tile and a box height of 20 give 96 + 32 - 10 = 118.
                    body.worldPosition.x = x + Constants.tileSize / 2;
                    body.worldPosition.y = y + Constants.tileSize - body.hitbox.getHeight() / 2.0F;
                    // World minus scroll gives the draw position; a world x of 176 with scrollX
                    // 100 puts the body at screen x 76.
                    body.position.x = body.worldPosition.x - LevelScreen.tileMap.scrollX;
                    body.position.y = body.worldPosition.y - LevelScreen.tileMap.scrollY;
                    // The body starts with a fixed velocity of 3.5 on x and 5.0 on y.
                    body.velocity = new Point(3.5F, 5.0F);
                    body.sensorPoint = new Point();
                    body.countdown = new GaugeBar(body, 3);
                    body.animator.update();
                    body.setIds(col, row);
                    GameWorld.gameObjects.add(body);
                    break;
                }
                case 25: {
                    // The Switch is centred on the cell on both axes, and its hitbox is built only
                    // after its world and screen positions are set.
                    Switch pickup = new Switch();
                    pickup.type = objectType;
                    pickup.position = new Point();
                    pickup.worldPos = new Point();
                    pickup.worldPos.x = x + Constants.tileSize / 2;
                    pickup.worldPos.y = y + Constants.tileSize / 2;
                    pickup.animator = new Animation2(pickup);
                    pickup.animator.addSpriteFrames(Resources.lifeFrames, 100);
                    pickup.position.x = pickup.worldPos.x - LevelScreen.tileMap.scrollX;
                    pickup.position.y = pickup.worldPos.y - LevelScreen.tileMap.scrollY;
                    pickup.hitbox = new Rect(pickup, pickup.hitWidth, pickup.hitHeight);
                    pickup.setIds(col, row);
                    GameWorld.gameObjects.add(pickup);
                    break;
                }
                case 26:
                case 27:
                case 28:
                case 30:
                case 31:
                case 32:
                    // All six codes build an EggItem, which places itself from the cell corner in
                    // init.
                    EggItem egg = new EggItem();
                    egg.init(objectType, x, y);
                    egg.setIds(col, row);
                    GameWorld.gameObjects.add(egg);
                    break;
                case 34:
                case 68: {
                    // This case never creates the animator, startPosition or position, so the
                    // HazardSprite constructor must supply them; if one is null the catch drops
                    // the object.
                    HazardSprite bouncy = new HazardSprite();
                    // The frame is reset so every bouncy starts in step from the
                    // first frame.
                    bouncy.animator.frameIndex = 0;
                    bouncy.startPosition.x = x + Constants.tileSize / 2;
                    // The sprite's bottom rests on the cell floor because its centre sits half a
                    // frame height above it.
                    bouncy.startPosition.y = y + Constants.tileSize - bouncy.animator.getFrameHeight() / 2;
                    bouncy.position.x = bouncy.startPosition.x - LevelScreen.tileMap.scrollX;
                    bouncy.position.y = bouncy.startPosition.y - LevelScreen.tileMap.scrollY;
                    // The offset is 20% of a tile, about 6 px for a 32 px tile.
                    bouncy.verticalOffset = Constants.tileSize * 20 / 100;
                    // The hitbox is refreshed only after both positions are final, so it starts in
                    // the right place.
                    bouncy.updateHitbox();
                    bouncy.setIds(col, row);
                    GameWorld.gameObjects.add(bouncy);
                    break;
                }
                case 41: {
                    // Code 41 leaves only the left flag set; it needs LevelScreen.instance to
                    // exist and adds no object or ids.
                    LevelScreen.instance.isRightHeld = false;
                    LevelScreen.instance.isLeftHeld = true;
                    break;
                }
                case 42: {
                    // Code 42 is the mirror case and leaves only the right flag set.
                    LevelScreen.instance.isRightHeld = true;
                    LevelScreen.instance.isLeftHeld = false;
                    break;
                }
                case 43: {
                    // Code 43 clears both flags.
                    LevelScreen.instance.isRightHeld = false;
                    LevelScreen.instance.isLeftHeld = false;
                    break;
                }
                case 45:
                case 74: {
                    // The Character's position Point is used without being created here, so the
                    // constructor must provide it; bodyPos and homePosition are made in this case.
                    Character character = new Character();
                    character.bodyPos = new Point();
                    character.bodyPos.x = x + Constants.tileSize / 2;
                    character.bodyPos.y = y + Constants.tileSize / 2;
                    // homePosition is a new Point holding the same values, so later moves of
                    // bodyPos leave the home point where it is.
                    character.homePosition = new Point(character.bodyPos.x, character.bodyPos.y);
                    character.position.x = character.bodyPos.x - LevelScreen.tileMap.scrollX;
                    character.position.y = character.bodyPos.y - LevelScreen.tileMap.scrollY;
                    character.animator = new Animation2(character);
                    character.animator.addFrameSequence(Resources.honeyBeesAnim, 100);
                    // The box shrink is fixed at 70% on both axes instead of being read from the
                    // animation, and the collision box is built from it.
                    character.hitWidth = 70;
                    character.hitHeight = 70;
                    character.hitbox = new Rect(character, character.hitWidth, character.hitHeight);
                    character.state = 105;
                    character.stage = new Stage();
                    // The companion Stage gets its own Point objects and a link back to the
                    // character through owner, and is drawn from the character's home point.
                    Stage part = character.stage;
                    part.type = 4500;
                    part.position = new Point();
                    part.velocity = new Point();
                    part.accel = new Point();
                    part.owner = character;
                    part.animator = new Animation2(part);
                    part.animator.addSpriteFrames(Resources.honeyCombFrames, 100);
                    part.position.x = character.homePosition.x - LevelScreen.tileMap.scrollX;
                    part.position.y = character.homePosition.y - LevelScreen.tileMap.scrollY;
                    part.hitbox = new Rect(part, part.hitWidth, part.hitHeight);
                    part.triggered = false;
                    // The stage is added before its character, so it comes ahead of the character
                    // in gameObjects.
                    GameWorld.gameObjects.add(character.stage);
                    character.setIds(col, row);
                    GameWorld.gameObjects.add(character);
                    break;
                }
                case 49: {
                    ChaserEnemy cave = new ChaserEnemy();
                    // Prints the side flag on each spawn of this code; the same flag picks the
                    // frame set and the offset sign below.
                    System.out.println("isLeftSideEndForCavePlacement : " + LevelScreen.instance.isLeftSideEnd);
                    cave.type = objectType;
                    cave.position = new Point();
                    cave.worldPosition = new Point();
                    cave.worldPosition.x = x + Constants.tileSize / 2;
                    // These centred values are provisional: y is replaced below once the frame
                    // height is known, and x is set again to the same value.
                    cave.worldPosition.y = y + Constants.tileSize / 2;
                    cave.animator = new Animation2(cave);
                    if (LevelScreen.instance.isLeftSideEnd) {
                        cave.animator.addSpriteFrames(Resources.arrowFrames, 100);
                    } else {
                        cave.animator.addSpriteFrames(Resources.arrowFramesCopy, 100);
                    }
                    cave.worldPosition.x = x + Constants.tileSize / 2;
                    // The object's centre sits 45% of a frame height above the cell floor: y 96, a
                    // 32 px tile and a 40 px frame give 96 + 32 - 18 = 110.
                    cave.worldPosition.y = y + Constants.tileSize - cave.animator.getFrameHeight() * 45 / 100;
                    cave.position.x = cave.worldPosition.x - LevelScreen.tileMap.scrollX;
                    cave.position.y = cave.worldPosition.y - LevelScreen.tileMap.scrollY;
                    cave.hitbox = new Rect(cave, cave.hitWidth, cave.hitHeight);
                    if (LevelScreen.instance.isLeftSideEnd) {
                        // On the left side the offset is negative and reaches past the whole
                        // endBackground width; a 40 px frame and a 100 px background give -20 -
                        // 120 + 15 = -125.
                        cave.offsetX = -cave.animator.getFrameWidth() / 2 - Resources.endBackground.getWidth() * 120 / 100 + 15;
                    } else {
                        // On the right side the same inputs give 20 + 25 - 15 = 30.
                        cave.offsetX = cave.animator.getFrameWidth() / 2 + Resources.endBackground.getWidth() * 25 / 100 - 15;
                    }
                    // Width and height copy the frame size chosen above, so they depend on which
                    // frame set was loaded.
                    cave.width = cave.animator.getFrameWidth();
                    cave.height = cave.animator.getFrameHeight();
                    cave.setIds(col, row);
                    GameWorld.gameObjects.add(cave);
                    break;
                }
                case 50: {
                    HoverEnemy hover = new HoverEnemy();
                    // HoverEnemy, like each single-call case below, does all its placement in its
                    // own init, setup, spawn or initialize method from the code and the cell
                    // corner.
                    hover.initialize(objectType, x, y);
                    hover.setIds(col, row);
                    GameWorld.gameObjects.add(hover);
                    break;
                }
                case 54:
                case 55:
                    WalkingEnemy2 bat = new WalkingEnemy2();
                    bat.init(objectType, x, y);
                    bat.setIds(col, row);
                    GameWorld.gameObjects.add(bat);
                    break;
                case 80:
                case 88:
                case 96:
                case 104:
                    SwingingSign sign = new SwingingSign();
                    sign.init(objectType, x, y);
                    sign.setIds(col, row);
                    GameWorld.gameObjects.add(sign);
                    break;
                case 112:
                case 120:
                    FlyingEnemy flying = new FlyingEnemy();
                    flying.setup(objectType, x, y);
                    flying.setIds(col, row);
                    GameWorld.gameObjects.add(flying);
                    break;
                case 128:
                    Hopper puffFish = new Hopper();
                    puffFish.init(objectType, x, y);
                    puffFish.setIds(col, row);
                    GameWorld.gameObjects.add(puffFish);
                    break;
                case 136:
                    HunterEnemy shark = new HunterEnemy();
                    shark.init(objectType, x, y);
                    shark.setIds(col, row);
                    GameWorld.gameObjects.add(shark);
                    break;
                case 144:
                    PatrolEnemy2 spikyTurtle = new PatrolEnemy2();
                    spikyTurtle.init(objectType, x, y);
                    spikyTurtle.setIds(col, row);
                    GameWorld.gameObjects.add(spikyTurtle);
                    break;
                case 150:
                    Boss boss = new Boss();
                    boss.init(objectType, x, y);
                    boss.setIds(col, row);
                    GameWorld.gameObjects.add(boss);
                    break;
                case 151: {
                    BouncingBall ball = new BouncingBall();
                    ball.spawn(objectType, x, y);
                    ball.setIds(col, row);
                    GameWorld.gameObjects.add(ball);
                    break;
                }
                case 152:
                    Enemy scorpion = new Enemy();
                    scorpion.init(objectType, x, y);
                    scorpion.setIds(col, row);
                    GameWorld.gameObjects.add(scorpion);
                    break;
                case 158:
                    Turtle turtle = new Turtle();
                    turtle.spawn(objectType, x, y);
                    turtle.setIds(col, row);
                    GameWorld.gameObjects.add(turtle);
                    break;
                case 159:
                case 160:
                    Charger frog = new Charger();
                    frog.spawn(objectType, x, y);
                    frog.setIds(col, row);
                    GameWorld.gameObjects.add(frog);
                    break;
                case 166:
                    Walker hedgehog = new Walker();
                    hedgehog.spawn(objectType, x, y);
                    hedgehog.setIds(col, row);
                    GameWorld.gameObjects.add(hedgehog);
                    break;
                case 167:
                    PatrolEnemy patrol = new PatrolEnemy();
                    patrol.init(objectType, x, y);
                    patrol.setIds(col, row);
                    GameWorld.gameObjects.add(patrol);
                    break;
                case 168:
                    PiranhaEnemy piranha = new PiranhaEnemy();
                    piranha.init(objectType, x, y);
                    piranha.setIds(col, row);
                    GameWorld.gameObjects.add(piranha);
                    break;
                case 174:
                case 182:
                case 190: {
                    MovingPlatform platform = new MovingPlatform();
                    platform.type = objectType;
                    platform.position = new Point();
                    platform.worldPos = new Point();
                    // The corner set here is overwritten once the frame height is known; the final
                    // x is the cell centre and y is half a frame below the cell top.
                    platform.worldPos.x = x;
                    platform.worldPos.y = y;
                    platform.animator = new Animation2(platform);
                    platform.animator.addSpriteFrames(Resources.platformFrames, 100);
                    platform.worldPos.x = x + Constants.tileSize / 2;
                    platform.worldPos.y = y + platform.animator.getFrameHeight() / 2;
                    platform.hitbox = new Rect(platform, platform.hitWidth, platform.hitHeight);
                    platform.speed = new Point(3.0F, 3.0F);
                    // Travel limits are 20% of the screen width to each side and 30% of the screen
                    // height up and down; a 240 by 320 screen gives ±48 on x and ±96 on y.
                    platform.minX = platform.worldPos.x - Game.screenWidth * 20 / 100;
                    platform.maxX = platform.worldPos.x + Game.screenWidth * 20 / 100;
                    platform.minY = platform.worldPos.y - Game.screenHeight * 30 / 100;
                    platform.maxY = platform.worldPos.y + Game.screenHeight * 30 / 100;
                    platform.position.x = platform.worldPos.x - LevelScreen.tileMap.scrollX;
                    platform.position.y = platform.worldPos.y - LevelScreen.tileMap.scrollY;
                    platform.setIds(col, row);
                    GameWorld.gameObjects.add(platform);
                    break;
                }
                case 175:
                case 176: {
                    WalkingEnemy walking = new WalkingEnemy();
                    walking.initialize(objectType, x, y);
                    walking.setIds(col, row);
                    GameWorld.gameObjects.add(walking);
                    break;
                }
                case 183:
                case 184: {
                    Bouncer snail = new Bouncer();
                    snail.init(objectType, x, y);
                    snail.setIds(col, row);
                    GameWorld.gameObjects.add(snail);
                    break;
                }
                case 191:
                case 192:
                    GroundEnemy ground = new GroundEnemy();
                    ground.setup(objectType, x, y);
                    ground.setIds(col, row);
                    GameWorld.gameObjects.add(ground);
                    break;
                case 268: {
                    HudLabel label = new HudLabel();
                    label.type = objectType;
                    // The anchor starts at the cell's top-left corner, and its x stays at the
                    // cell's left edge because only y is changed below.
                    label.anchor = new Point(x, y);
                    // shown is a static flag on HudLabel, so each spawn of this code resets it for
                    // every label, not just this one.
                    HudLabel.shown = false;
                    label.position = new Point();
                    label.polePosition = new Point();
                    label.poleSprite = new Animation2(label);
                    label.animator = new Animation2(label);
                    label.poleSprite.addFrameSequence(Resources.flagPoleAnim, 100);
                    label.animator.addFrameSequence(Resources.flagClothAnim, 100);
                    // The hit sizes must be set before the Rect is built, because the Rect is made
                    // from them.
                    label.hitWidth = 50;
                    label.hitHeight = 10;
                    label.hitbox = new Rect(label, label.hitWidth, label.hitHeight);
                    // The "* 100 / 100" leaves the tile size unchanged; the label rests on the
                    // cell floor with its centre half the box height above it.
                    label.anchor.y = label.anchor.y + Constants.tileSize * 100 / 100 - label.hitbox.getHeight() * 50.0F / 100.0F;
                    label.position.x = label.anchor.x - LevelScreen.tileMap.scrollX;
                    label.position.y = label.anchor.y - LevelScreen.tileMap.scrollY;
                    // The pole is drawn 10 px left of the flag and 5 px below it.
                    label.polePosition.x = label.anchor.x - LevelScreen.tileMap.scrollX - 10.0F;
                    label.polePosition.y = label.anchor.y - LevelScreen.tileMap.scrollY + 5.0F;
                    // The cloth animator is stepped once before and once after the bounds are
                    // reset.
                    label.animator.update();
                    // The bounds are set again after an animation update, so the box keeps the
                    // fixed 50% and 10% shrink.
                    label.hitbox.setBounds(label, label.hitWidth, label.hitHeight);
                    label.animator.update();
                    label.setIds(col, row);
                    GameWorld.gameObjects.add(label);
                    break;
                }
                case 271: {
                    LevelClearPopup popup = new LevelClearPopup();
                    popup.type = objectType;
                    popup.position = new Point();
                    popup.worldPosition = new Point();
                    popup.drawPosition = new Point();
                    // The popup is centred on the cell, like most hand-built objects here.
                    popup.worldPosition.x = x + Constants.tileSize / 2;
                    popup.worldPosition.y = y + Constants.tileSize / 2;
                    popup.position.x = popup.worldPosition.x - LevelScreen.tileMap.scrollX;
                    popup.position.y = popup.worldPosition.y - LevelScreen.tileMap.scrollY;
                    // The hitbox is not built from the object and its hit sizes as in the other
                    // cases; the trigger size is kept in width and height instead.
                    popup.hitbox = new Rect();
                    // The trigger area is 20% of the screen width wide and 100% of it high. A 240 px
                    // screen gives 48 and 240.
                    popup.width = Game.screenWidth * 20 / 100;
                    popup.height = Game.screenWidth * 100 / 100;
                    popup.popupImage = Resources.bossAttackMessage;
                    popup.scale = 0.1F;
                    popup.targetScale = 1.0F;
                    // The popup starts at scale 0.1 and grows toward targetScale, 1.0; maxScale
                    // keeps a copy of that target.
                    popup.maxScale = popup.targetScale;
                    // idleFrames starts at zero for every new popup.
                    popup.idleFrames = 0;
                    popup.setIds(col, row);
                    GameWorld.gameObjects.add(popup);
                    break;
                }
            }
        } catch (Exception ex) {
            // Only the type code is printed, not the exception, and loading moves on to the next
            // object.
            System.out.println("problem creating object " + objectType);
        }
    }
}
