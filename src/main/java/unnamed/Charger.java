package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Charger extends GameObject {
    private Point worldPos;
    private float bobOffset;
    private Point gravity = new Point(.3f, 1.25f);
    private int state;
    private int stateTimer;
    private float sideMargin = Game.screenWidth * 10 / 100;
    private Point knockbackAccel;
    private Point[] sideSensors;
    private boolean facingLeft;
    public boolean defeated;
    private boolean upsideDown;

    public Charger() {
    }

    public final void spawn(int type, float x, float y) {
        this.type = type;
        this.position = new Point();
        this.velocity = new Point();
        this.animator = new Animation2(this);
        this.upsideDown = false;
        this.animator.addFrameSequence(Resources.frogStandAnim, 500);
        this.defeated = false;
        if (this.type == 160) {
            this.animator.setSequence(0, false, -1);
            this.hitWidth = 20;
            this.hitHeight = 10;
            this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
            this.bobOffset = (this.hitbox.getHeight() * 18f) / 100f;
            this.placeAt(x, y);
            this.countdown = new GaugeBar(this, 1);
        } else {
            this.type = 160;
            this.animator.setSequence(0, false, -1);
            this.hitWidth = 20;
            this.hitHeight = 10;
            this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
            this.bobOffset = (this.hitbox.getHeight() * 18f) / 100f;
            this.placeAt(x, y);
            this.countdown = new GaugeBar(this, 1);
        }
        this.startAlert();
        this.knockbackAccel = new Point();
        this.updateFacing();
        this.sideSensors = new Point[3];
        this.sideSensors[0] = new Point();
        this.sideSensors[1] = new Point();
        this.sideSensors[2] = new Point();
        this.animator.update();
    }

    private void placeAt(float x, float y) {
        this.worldPos = new Point();
        this.worldPos.x = (Constants.tileSize / 2) + x;
        this.worldPos.y = (Constants.tileSize + y) - (this.hitbox.getHeight() / 2f);
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
    }

    public final void update() {
        this.countdown.update();
        if (this.type != 160) {
            this.hitHeight = 40;
            this.hitWidth = 40;
        }
        Charger self;
        if (this.state == 101
                && this.type == 159) {
            self = this;
            self.stateTimer += 1;
            if (self.stateTimer > 60) {
                self = this;
                if (!self.defeated) {
                    self.state = 102;
                    self.animator.setSequence(2, false, 1);
                    self.updateFacing();
                    if (self.facingLeft) {
                        self.velocity.x = -2f;
                        self.gravity.x = 1f * (float) Math.abs(self.gravity.x);
                    } else {
                        self.velocity.x = 2f;
                        self.gravity.x = -1f * (float) Math.abs(self.gravity.x);
                    }
                    self.velocity.y = -18f;
                }
            }
        } else if (this.state == 102) {
            if (this.facingLeft) {
                this.velocity.x = this.velocity.x + this.gravity.x;
                if (this.velocity.x >= 0f) {
                    this.velocity.x = 0f;
                }
                this.worldPos.x = this.worldPos.x + this.velocity.x;
            } else {
                this.velocity.x = this.velocity.x + this.gravity.x;
                if (this.velocity.x <= 0f) {
                    this.velocity.x = 0f;
                }
                this.worldPos.x = this.worldPos.x + this.velocity.x;
            }
            this.velocity.y = this.velocity.y + this.gravity.y;
            if (this.velocity.y >= 15f) {
                this.velocity.y = 15f;
            }
            this.worldPos.y = this.worldPos.y + this.velocity.y;
            self = this;
            CollisionResult hit;
            if ((hit = LevelScreen.tileMap.hitTestInts((int) self.worldPos.x, (int) (self.worldPos.y + (self.hitbox.getHeight() / 2f)), true)) != null) {
                self.velocity.x = 0f;
                self.velocity.y = 0f;
                self.worldPos.x = hit.position.x + LevelScreen.tileMap.scrollX + (Constants.tileSize / 2);
                self.worldPos.y = (hit.position.y + LevelScreen.tileMap.scrollY) - (self.hitbox.getHeight() / 2f);
                self.startAlert();
                self.updateFacing();
            }
            self = this;
            if (self.facingLeft) {
                self.sideSensors[0].x = (int) self.worldPos.x - self.hitbox.getWidth();
                self.sideSensors[0].y = (int) self.worldPos.y - (self.hitbox.getHeight() / 2f);
                self.sideSensors[1].x = (int) self.worldPos.x - self.hitbox.getWidth();
                self.sideSensors[1].y = (int) self.worldPos.y;
                self.sideSensors[2].x = (int) self.worldPos.x - self.hitbox.getWidth();
                self.sideSensors[2].y = (int) self.worldPos.y + (self.hitbox.getHeight() / 2f);
            } else {
                self.sideSensors[0].x = (int) self.worldPos.x + self.hitbox.getWidth();
                self.sideSensors[0].y = (int) self.worldPos.y - (self.hitbox.getHeight() / 2f);
                self.sideSensors[1].x = (int) self.worldPos.x + self.hitbox.getWidth();
                self.sideSensors[1].y = (int) self.worldPos.y;
                self.sideSensors[2].x = (int) self.worldPos.x + self.hitbox.getWidth();
                self.sideSensors[2].y = (int) self.worldPos.y + (self.hitbox.getHeight() / 2f);
            }

            if ((hit = LevelScreen.tileMap.hitTestAll(self.sideSensors, true)) != null) {
                self.velocity.x = 0f;
                self.velocity.y = 5f;
                if (self.facingLeft) {
                    self.worldPos.x = (hit.position.x + LevelScreen.tileMap.scrollX + Constants.tileSize) + (self.hitbox.getWidth() / 2f);
                } else {
                    self.worldPos.x = (hit.position.x + LevelScreen.tileMap.scrollX) - (self.hitbox.getWidth() / 2f);
                }
            }
        } else if (this.state == 103) {
            self = this;
            if (self.knockbackAccel.x > 0f) {
                self.velocity.x += self.knockbackAccel.x;
                if (self.velocity.x > 4f) {
                    self.velocity.x = 4f;
                }
            } else {
                self.velocity.x += self.knockbackAccel.x;
                if (self.velocity.x < -4f) {
                    self.velocity.x = -4f;
                }
            }
            self.velocity.y += self.knockbackAccel.y;
            if (self.velocity.y > 15f) {
                self.velocity.y = 15f;
            }
            this.worldPos.x = this.worldPos.x + this.velocity.x;
            this.worldPos.y = this.worldPos.y + this.velocity.y;
        }
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        if (this.type == 160) {
            this.updateFacing();
        }
        if (this.defeated && this.position.y - this.hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        if (Boss.isDead && !this.defeated) {
            this.die();
        }
        this.position.y += this.bobOffset;
        this.animator.update();
        this.position.y -= this.bobOffset;
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
        if (this.type == 160) {
            this.hitbox.top += 5.0f;
        } else {
            this.hitbox.top += 10.0f;
        }
    }

    private void updateFacing() {
        if (this.position.x - this.sideMargin > LevelScreen.playerController.position.x) {
            this.facingLeft = true;
        } else if (this.position.x + this.sideMargin < LevelScreen.playerController.position.x) {
            this.facingLeft = false;
        }
    }

    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - (this.hitbox.getWidth() / 2f), this.position.y - (this.hitbox.getHeight() / 2f), this.facingLeft, this.upsideDown);
    }

    public final boolean collide(GameObject obj) {
        if (obj.type == 0) {
            if (!this.defeated) {
                if (((Hazard) obj).genieActive) {
                    this.die();
                } else {
                    ((Hazard) obj).takeEnemyHit(this);
                }
            }
            return false;
        }
        if (obj.type == 2001
                && obj.animator.currentSequence == 0) {
            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
            takeHit();
        }
        return false;
    }

    public final void takeHit() {
        Charger self;
        if (this.countdown.segmentCount > 0) {
            self = this;
            self.countdown.segmentCount -= 1;
            if (self.countdown.segmentCount <= 0) {
                self.die();
            }
        }
    }

    private void die() {
        this.velocity.x = 0f;
        this.countdown.segmentCount = 0;
        if (LevelScreen.playerController.position.x < this.position.x) {
            this.knockbackAccel.x = 1f;
        } else {
            this.knockbackAccel.x = -1f;
        }
        this.knockbackAccel.y = .5f;
        if (this.type == 159) {
            this.velocity.y = 1f;
        } else {
            this.velocity.y = -7f;
        }
        this.upsideDown = true;
        this.defeated = true;
        this.state = 103;
    }

    private void startAlert() {
        this.state = 101;
        if (this.type == 159) {
            this.animator.setSequence(1, false, -1);
        } else {
            this.animator.setSequence(0, false, -1);
        }
        this.stateTimer = 0;
    }

    public final void onEvent(int event) {
        if (event == 2) {
            startAlert();
            updateFacing();
        }
    }
}
