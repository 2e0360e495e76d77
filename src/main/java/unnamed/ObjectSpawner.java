package unnamed;

import com.taltavik.platform.Bitmap;

 class ObjectSpawner {
    public Point position;
    public int type;
    public Bitmap scene;
    public boolean visible;

    public ObjectSpawner(Point pos, int type, Bitmap sprite, boolean visible) {
        this.position = pos;
        this.type = type;
        this.scene = sprite;
        this.visible = visible;
    }
    ObjectSpawner(){
    }

    // Creates the level object of the given type at a tile cell and adds it to the world.
    public static void spawnObject(int objectType, int row, int col) {
        // Tile cell to world pixels: col 3 with a tileSize of 32 gives x = 96, the cell's top-left
        // corner, not its centre.
        float x = col * Constants.tileSize;
        float y = row * Constants.tileSize;
        // Any exception thrown while building one object is swallowed and printed, so a bad type
        // or a missing asset skips that object and level loading carries on.
        try {
            // A type with no case falls through the switch and adds nothing, with no message.
            switch (objectType) {
                // All of these ids share the ItemActor setup; the type is passed on so it can
                // choose its own look.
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
                    ItemActor item = new ItemActor();
                    item.initialize(objectType, x, y);
                    item.setIds(col, row);
                    GameWorld.gameObjects.add(item);
                    break;
                case 3: {
                    PhysicsBody body = new PhysicsBody();
                    body.type = objectType;
                    body.screenPosition = new Point();
                    // The animation is advanced three times before the collision box exists, so
                    // the width and height read on the next line are taken after those updates.
                    body.animation.update();
                    body.animation.update();
                    body.animation.update();
                    body.collisionBox = new CollisionBox(body, body.width, body.height);
                    body.position = new Point();
                    body.position.x = x + Constants.tileSize / 2;
                    // The body stands on the bottom edge of its cell: the centre sits half the box
                    // height above the cell floor.
                    body.position.y = y + Constants.tileSize - body.collisionBox.getHeight() / 2.0F;
                    // The screen position is always the world position minus the camera position,
                    // so it stays valid only until the camera moves.
                    body.screenPosition.x = body.position.x - LevelScreen.cameraPosition.x;
                    body.screenPosition.y = body.position.y - LevelScreen.cameraPosition.y;
                    new Point();
                    body.speed = new Point(3.5F, 5.0F);
                    body.velocity = new Point();
                    // The 3 passed here is a fixed argument, not the object type variable.
                    body.behavior = new Behavior(body, 3);
                    body.animation.update();
                    body.setIds(col, row);
                    GameWorld.gameObjects.add(body);
                    break;
                }
                case 25: {
                    Pickup pickup = new Pickup();
                    pickup.type = objectType;
                    pickup.screenPosition = new Point();
                    pickup.position = new Point();
                    pickup.position.x = x + Constants.tileSize / 2;
                    pickup.position.y = y + Constants.tileSize / 2;
                    pickup.animation = new Animation(pickup);
                    // The frames must be set before the collision box is built on the next lines
                    // if its width and height come from them.
                    pickup.animation.setFrames(Assets.pickupAnimation, 100);
                    pickup.screenPosition.x = pickup.position.x - LevelScreen.cameraPosition.x;
                    pickup.screenPosition.y = pickup.position.y - LevelScreen.cameraPosition.y;
                    pickup.collisionBox = new CollisionBox(pickup, pickup.width, pickup.height);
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
                    EggItem egg = new EggItem();
                    egg.init(objectType, x, y);
                    egg.setIds(col, row);
                    GameWorld.gameObjects.add(egg);
                    break;
                case 34:
                case 68: {
                    HazardSprite spike = new HazardSprite();
                    // The frame and its timer are reset so every spike starts in step from the
                    // first frame.
                    spike.animation.frame = 0;
                    spike.animation.frameTime = 0;
                    spike.position.x = x + Constants.tileSize / 2;
                    // Bottom-aligned on the cell, using the animation height rather than a
                    // collision box.
                    spike.position.y = y + Constants.tileSize - spike.animation.getHeight() / 2;
                    spike.screenPosition.x = spike.position.x - LevelScreen.cameraPosition.x;
                    spike.screenPosition.y = spike.position.y - LevelScreen.cameraPosition.y;
                    // Integer arithmetic: a tileSize of 32 gives 640 / 100 = 6, since the
                    // remainder is dropped.
                    spike.range = Constants.tileSize * 20 / 100;
                    spike.refresh();
                    spike.setIds(col, row);
                    GameWorld.gameObjects.add(spike);
                    break;
                }
                case 41: {
                    // Types 41 to 43 create no object; they only set the held-direction flags on
                    // the level screen. 41 selects left, 42 selects right and 43 clears both.
                    LevelScreen.instance.isRightHeld = false;
                    LevelScreen.instance.isLeftHeld = true;
                    break;
                }
                case 42: {
                    LevelScreen.instance.isRightHeld = true;
                    LevelScreen.instance.isLeftHeld = false;
                    break;
                }
                case 43: {
                    LevelScreen.instance.isRightHeld = false;
                    LevelScreen.instance.isLeftHeld = false;
                    break;
                }
                case 45:
                case 74: {
                    Character character = new Character();
                    character.position = new Point();
                    character.position.x = x + Constants.tileSize / 2;
                    character.position.y = y + Constants.tileSize / 2;
                    character.origin = new Point(character.position.x, character.position.y);
                    character.screenPosition.x = character.position.x - LevelScreen.cameraPosition.x;
                    character.screenPosition.y = character.position.y - LevelScreen.cameraPosition.y;
                    character.animation = new Animation(character);
                    character.animation.setFrames(Assets.characterAnimation, 100);
                    // The size is fixed at 70x70 instead of being read from the animation, and the
                    // collision box is built from that fixed size.
                    character.width = 70;
                    character.height = 70;
                    character.collisionBox = new CollisionBox(character, character.width, character.height);
                    character.health = 105;
                    // The part is tied back to the character through owner, starts inactive and is
                    // drawn at the character's origin.
                    character.part = new CharacterPart();
                    CharacterPart part = character.part;
                    // The part's type is a fixed internal value, not one of the level tile ids.
                    part.type = 4500;
                    part.screenPosition = new Point();
                    part.velocity = new Point();
                    part.offset = new Point();
                    part.owner = character;
                    part.animation = new Animation(part);
                    part.animation.setFrames(Assets.characterPartAnimation, 100);
                    part.screenPosition.x = character.origin.x - LevelScreen.cameraPosition.x;
                    part.screenPosition.y = character.origin.y - LevelScreen.cameraPosition.y;
                    part.collisionBox = new CollisionBox(part, part.width, part.height);
                    part.active = false;
                    // The part is added to the list before its owner, so it comes earlier in
                    // gameObjects.
                    GameWorld.gameObjects.add(character.part);
                    character.setIds(col, row);
                    GameWorld.gameObjects.add(character);
                    break;
                }
                case 49: {
                    CaveEntrance cave = new CaveEntrance();
                    System.out.println("isLeftSideEndForCavePlacement : " + LevelScreen.instance.hasSecondEnemyRow);
                    cave.type = objectType;
                    cave.screenPosition = new Point();
                    cave.position = new Point();
                    cave.position.x = x + Constants.tileSize / 2;
                    cave.position.y = y + Constants.tileSize / 2;
                    cave.animation = new Animation(cave);
                    // The same flag chooses both the cave sprite and the side the entrance offset
                    // points to; the two checks must stay in agreement.
                    if (LevelScreen.instance.hasSecondEnemyRow) {
                        cave.animation.setFrames(Assets.caveLeftAnimation, 100);
                    } else {
                        cave.animation.setFrames(Assets.caveRightAnimation, 100);
                    }
                    cave.position.x = x + Constants.tileSize / 2;
                    // This overrides the centred y set above: the cave's centre sits 45% of the
                    // frame height above the cell floor, so the sprite sinks slightly below it.
                    cave.position.y = y + Constants.tileSize - cave.animation.getHeight() * 45 / 100;
                    cave.screenPosition.x = cave.position.x - LevelScreen.cameraPosition.x;
                    cave.screenPosition.y = cave.position.y - LevelScreen.cameraPosition.y;
                    cave.collisionBox = new CollisionBox(cave, cave.width, cave.height);
                    if (LevelScreen.instance.hasSecondEnemyRow) {
                        // The left-facing entrance lies past the sprite's left half plus 120% of
                        // the marker width, pulled back 15 px.
                        cave.entranceOffset = -cave.animation.getWidth() / 2 - Assets.caveMarker.getWidth() * 120 / 100 + 15;
                    } else {
                        // The right-facing entrance lies past the sprite's right half plus 25% of
                        // the marker width, pulled back 15 px.
                        cave.entranceOffset = cave.animation.getWidth() / 2 + Assets.caveMarker.getWidth() * 25 / 100 - 15;
                    }
                    // The frame size is stored after the frames have been chosen, so it matches
                    // the sprite in use.
                    cave.frameWidth = cave.animation.getWidth();
                    cave.frameHeight = cave.animation.getHeight();
                    cave.setIds(col, row);
                    GameWorld.gameObjects.add(cave);
                    break;
                }
                case 50: {
                    HoverEnemy hover = new HoverEnemy();
                    hover.initialize(objectType, x, y);
                    hover.setIds(col, row);
                    GameWorld.gameObjects.add(hover);
                    break;
                }
                case 54:
                case 55:
                    Bumper bumper = new Bumper();
                    bumper.init(objectType, x, y);
                    bumper.setIds(col, row);
                    GameWorld.gameObjects.add(bumper);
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
                    Turret turret = new Turret();
                    turret.init(objectType, x, y);
                    turret.setIds(col, row);
                    GameWorld.gameObjects.add(turret);
                    break;
                case 136:
                    Crusher crusher = new Crusher();
                    crusher.init(objectType, x, y);
                    crusher.setIds(col, row);
                    GameWorld.gameObjects.add(crusher);
                    break;
                case 144:
                    Turtle turtle = new Turtle();
                    turtle.init(objectType, x, y);
                    turtle.setIds(col, row);
                    GameWorld.gameObjects.add(turtle);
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
                    Mine mine = new Mine();
                    mine.init(objectType, x, y);
                    mine.setIds(col, row);
                    GameWorld.gameObjects.add(mine);
                    break;
                case 158:
                    Cannon cannon = new Cannon();
                    cannon.init(objectType, x, y);
                    cannon.setIds(col, row);
                    GameWorld.gameObjects.add(cannon);
                    break;
                case 159:
                case 160:
                    Saw saw = new Saw();
                    saw.init(objectType, x, y);
                    saw.setIds(col, row);
                    GameWorld.gameObjects.add(saw);
                    break;
                case 166:
                    Vine vine = new Vine();
                    vine.init(objectType, x, y);
                    vine.setIds(col, row);
                    GameWorld.gameObjects.add(vine);
                    break;
                case 167:
                    PatrolEnemy patrol = new PatrolEnemy();
                    patrol.init(objectType, x, y);
                    patrol.setIds(col, row);
                    GameWorld.gameObjects.add(patrol);
                    break;
                case 168:
                    Trap trap = new Trap();
                    trap.init(objectType, x, y);
                    trap.setIds(col, row);
                    GameWorld.gameObjects.add(trap);
                    break;
                case 174:
                case 182:
                case 190: {
                    MovingPlatform platform = new MovingPlatform();
                    platform.type = objectType;
                    platform.screenPosition = new Point();
                    platform.position = new Point();
                    platform.position.x = x;
                    platform.position.y = y;
                    platform.animation = new Animation(platform);
                    platform.animation.setFrames(Assets.platformAnimation, 100);
                    platform.position.x = x + Constants.tileSize / 2;
                    // The temporary position set above is replaced here: x is centred in the cell
                    // and y is moved down by half the sprite height.
                    platform.position.y = y + platform.animation.getHeight() / 2;
                    platform.collisionBox = new CollisionBox(platform, platform.width, platform.height);
                    platform.speed = new Point(3.0F, 3.0F);
                    platform.speed = new Point(3.0F, 3.0F);
                    // The travel range is tied to the screen size, not the tile size: plus or
                    // minus 20% of the width horizontally and 30% of the height vertically. A
                    // 240-wide screen gives plus or minus 48 px.
                    platform.minX = platform.position.x - MainCanvas.width * 20 / 100;
                    platform.maxX = platform.position.x + MainCanvas.width * 20 / 100;
                    platform.minY = platform.position.y - MainCanvas.height * 30 / 100;
                    platform.maxY = platform.position.y + MainCanvas.height * 30 / 100;
                    platform.screenPosition.x = platform.position.x - LevelScreen.cameraPosition.x;
                    platform.screenPosition.y = platform.position.y - LevelScreen.cameraPosition.y;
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
                    Lift lift = new Lift();
                    lift.init(objectType, x, y);
                    lift.setIds(col, row);
                    GameWorld.gameObjects.add(lift);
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
                    label.position = new Point(x, y);
                    // This static flag is shared by all labels, so spawning any label turns it off
                    // for every label.
                    HudLabel.isActive = false;
                    label.screenPosition = new Point();
                    label.shadowPosition = new Point();
                    label.background = new Animation(label);
                    label.animation = new Animation(label);
                    label.background.setFrames(Assets.labelBackgroundAnimation, 100);
                    label.animation.setFrames(Assets.labelAnimation, 100);
                    label.width = 50;
                    label.height = 10;
                    label.collisionBox = new CollisionBox(label, label.width, label.height);
                    // The "* 100 / 100" leaves the tile size unchanged; the label rests on the
                    // cell floor with its centre half the 10 px box height above it.
                    label.position.y = label.position.y + Constants.tileSize * 100 / 100 - label.collisionBox.getHeight() * 50.0F / 100.0F;
                    label.screenPosition.x = label.position.x - LevelScreen.cameraPosition.x;
                    label.screenPosition.y = label.position.y - LevelScreen.cameraPosition.y;
                    // The shadow is drawn 10 px left of the label and 5 px below it.
                    label.shadowPosition.x = label.position.x - LevelScreen.cameraPosition.x - 10.0F;
                    label.shadowPosition.y = label.position.y - LevelScreen.cameraPosition.y + 5.0F;
                    label.animation.update();
                    // The bounds are set again after an animation update, so the box keeps the
                    // fixed 50x10 size.
                    label.collisionBox.setBounds(label, label.width, label.height);
                    label.animation.update();
                    label.setIds(col, row);
                    GameWorld.gameObjects.add(label);
                    break;
                }
                case 271: {
                    Spark spark = new Spark();
                    spark.type = objectType;
                    spark.screenPosition = new Point();
                    spark.position = new Point();
                    spark.startPosition = new Point();
                    spark.position.x = x + Constants.tileSize / 2;
                    spark.position.y = y + Constants.tileSize / 2;
                    spark.screenPosition.x = spark.position.x - LevelScreen.cameraPosition.x;
                    spark.screenPosition.y = spark.position.y - LevelScreen.cameraPosition.y;
                    spark.collisionBox = new CollisionBox();
                    // The distance range runs from 20% to 100% of the screen width. A 240 px
                    // screen gives 48 to 240.
                    spark.minDistance = MainCanvas.width * 20 / 100;
                    spark.maxDistance = MainCanvas.width * 100 / 100;
                    spark.image = Assets.sparkImage;
                    spark.scaleStep = 0.1F;
                    spark.maxScale = 1.0F;
                    // The spark starts at full scale. A step of 0.1 means ten steps to go from 1.0
                    // down to 0.
                    spark.scale = spark.maxScale;
                    spark.frame = 0;
                    spark.setIds(col, row);
                    GameWorld.gameObjects.add(spark);
                    break;
                }
            }
        } catch (Exception ex) {
            System.out.println("problem creating object " + objectType);
        }
    }
}
