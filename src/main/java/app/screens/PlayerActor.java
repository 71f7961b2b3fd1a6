/*
 * A scene2d Stack that holds one player's seat. It stores identity (name, skin index, hat and
 * skin), counters, UI flags, and the images and particle effect of the axe hit animation.
 * throwFirstAxe posts work to the render thread and counts calls in throwIndex. The first call
 * builds the first axe and blood images and queues FirstAxeThrow. The second call goes through
 * throwSecondAxe, which builds the second images and queues SecondAxeThrow. Those runnables and
 * their hit effects read the package-private fields directly, and a fatal hit ends in onDeath. Hat
 * ids are turned into textures by setHat, and updateHatPosition places them.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import java.util.ArrayList;
import java.util.HashMap;

import game.ui.HelpWindow;

public class PlayerActor extends Stack {

    /**
     * Created on each first throw and animated by FirstAxeThrow, which does nothing while this is
     * null.
     */
    Image firstAxe;
    Image secondAxe;
    /**
     * Starts scaled to zero. FirstAxeHitEffect grows it and FirstAxeFade fades it.
     */
    Image firstBlood;
    Image secondBlood;
    /**
     * Particle burst of the latest hit. Each hit-effect runnable assigns a new one.
     */
    ParticleEffectActor effect;
    /**
     * Hat draw position written by updateHatPosition. It stays at (0, 0) until that method runs
     * with a hat texture.
     */
    public Vector2 position = new Vector2(0, 0);
    String name = "";
    /**
     * Identity of the player. It is a boxed Integer, compared with equals both in onDeath and in
     * this class's equals.
     */
    Integer skinIndex = 0;
    /**
     * The first four characters of name, set together with it in setPlayerName.
     */
    String shortName = "";

    public boolean done = false;
    /**
     * The AvatarDrawable chosen by selectHat. onDeath checks it against the role lists.
     */
    public AvatarDrawable hat = LobbyScreen.defaultCard;
    public AvatarDrawable skin = LobbyScreen.defaultAvatar;
    public int hitCount = 0;
    public int missCount = 0;
    public int throwCount = 0;
    public boolean removed = false;
    public boolean ready = false;
    /**
     * Set by setHat. While it is null, updateHatPosition leaves position alone.
     */
    public Texture hatTexture = null;
    /**
     * Bracketed color markup, kept in that form by setColorTag.
     */
    public String colorTag = "[#FFFFFF]";
    public boolean showHat = false;
    private int level = 0;
    private int xBonus = 0;
    private int yBonus = 0;
    private boolean invulnerable = false;
    private boolean flagged = false;
    private boolean shielded = false;
    /**
     * Map of int symbol to int offset, filled through putOffset.
     */
    HashMap<Integer, Integer> offsets = new HashMap<>();
    private boolean focused = false;
    private boolean selected = false;
    private boolean locked = false;
    private boolean hidden = false;
    private boolean flipped = false;
    public boolean defeated = false;
    /**
     * Number of throw requests handled on the render thread: 1 means the first axe and 2 the
     * second. Higher counts are ignored. The hit effects read it to choose between the small and
     * the big effect.
     */
    Integer throwIndex = 0;
    /**
     * First-axe flight time in seconds, set by throwFirstAxe and reset to 0 by FirstAxeHitEffect
     * after use.
     */
    float animDuration = 0;

    public boolean isDefeated() {
        return defeated;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean isSelected() {
        return selected;
    }

    public AvatarDrawable getHat() {

        return hat;
    }

    /**
     * If no skin has been set, the lobby's default avatar is returned, so callers never get null.
     */
    public AvatarDrawable getSkin() {
        if (skin == null) {
            return LobbyScreen.defaultAvatar;
        }

        return skin;
    }

    public int getHitCount() {
        return this.hitCount;
    }

    public int getMissCount() {
        return this.missCount;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    /**
     * Screen-side test used for axe direction, drawables and landing offsets. For example, x = 400
     * counts as left and x = 401 as right.
     */
    public boolean isOnLeftSide() {
        return this.getX() <= 400;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    /**
     * Clears only throwCount. throwIndex, which gates the axe animations, is not touched.
     */
    public void resetThrows() {
        this.throwCount = 0;
    }

    public void clearDone() {
        this.done = false;
    }

    public void resetCounts() {
        this.hitCount = 0;
        this.missCount = 0;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;

    }

    public void setColorTag(String color) {
        // For example, setColorTag("#FF0000") stores "[#FF0000]".
        this.colorTag = "[" + color + "]";
    }

    /**
     * Called by the hit effects on a fatal hit. It marks the actor removed, lowers one visible
     * role counter when dead roles are shown, and moves the local player into spectator mode.
     */
    public void onDeath(final MainGame app) {
        removed = true;

        if (AssetLoader.showDeadRoles) {
            // The else-if chain drops at most one counter, the first whose list contains the hat,
            // checked in this order. A hat in none of the lists changes no counter.
            if (app.battleScreen.doctorSkinTextures.contains(hat)) {
                AssetLoader.countRole3--;
            } else if (app.battleScreen.sheriffSkinTextures.contains(hat)) {
                AssetLoader.countRole4--;
            } else if (app.battleScreen.maniacSkinTextures.contains(hat)) {
                AssetLoader.countRole5--;
            } else if (app.battleScreen.donSkinTextures.contains(hat)) {
                AssetLoader.countRole6--;
            } else if (app.battleScreen.putanaSkinTextures.contains(hat)) {
                AssetLoader.countRole7--;
            } else if (app.battleScreen.merSkinTextures.contains(hat)) {
                AssetLoader.countRole8--;
            } else if (app.battleScreen.firemanSkinTextures.contains(hat)) {
                AssetLoader.countRole9--;
            } else if (app.battleScreen.hameleonSkinTextures.contains(hat)) {
                AssetLoader.countRole10--;
            } else if (app.battleScreen.shutSkinTextures.contains(hat)) {
                AssetLoader.countRole11--;
            } else if (app.battleScreen.detectiveSkinTextures.contains(hat)) {
                AssetLoader.countRole12--;
            } else if (app.battleScreen.donoschikSkinTextures.contains(hat)) {
                AssetLoader.countRole13--;
            } else if (app.battleScreen.pacifierSkinTextures.contains(hat)) {
                AssetLoader.countRole14--;
            } else if (app.battleScreen.berserkSkinTextures.contains(hat)) {
                AssetLoader.countRole15--;
            } else if (app.battleScreen.pacifistSkinTextures.contains(hat)) {
                AssetLoader.countRole16--;
            }
        }

        // Only the local player's own seat turns into a spectator. That seat also gets a
        // HelpWindow on the game stage with the leave button.
        if (this.getSkinIndex().equals(GameScreen.myPlayerNumber)) {

            app.playScreen.isSpectator = true;

            new HelpWindow(app.playScreen.gameStage, 27,
                    app.playScreen.leaveGameButton, app);
        }
    }

    /**
     * Looks up the battle screen texture for a hat id. An unknown id returns early and keeps the
     * previous hatTexture. The hat field itself is set only by selectHat.
     */
    public void setHat(String hat, final MainGame app) {
        Texture texture;
        switch (hat) {
            case "sheriff":
                texture = app.battleScreen.background;
                break;
            case "paint":
                texture = app.battleScreen.frameTexture;
                break;
            case "sombrero":
                texture = app.battleScreen.backgroundTexture4;
                break;
            case "8klinka":
                texture = app.battleScreen.backgroundTexture2;
                break;
            case "witch":
                texture = app.battleScreen.backgroundTexture5;
                break;
            case "mrhat":
                texture = app.battleScreen.mrHatIcon;
                break;
            case "mafia":
                texture = app.battleScreen.backgroundTexture;
                break;
            case "fire":
                texture = app.battleScreen.fireHatTexture;
                break;
            case "beta":
                texture = app.battleScreen.betaHatTexture;
                break;
            case "baby":
                texture = app.battleScreen.babyHatSprite;
                break;
            case "shut":
                texture = app.battleScreen.shutHatSprite;
                break;
            case "vip":
                texture = app.battleScreen.vipHatTexture;
                break;
            case "usa":
                texture = app.battleScreen.frameTexture2;
                break;
            case "lis":
                texture = app.battleScreen.lisHatTexture;
                break;
            case "hatChest5_3":
                texture = app.battleScreen.chest5_3Icon;
                break;
            case "hatChest5_2":
                texture = app.battleScreen.chest5_2Icon;
                break;
            case "hatChest5_1":
                texture = app.battleScreen.chest5_1Icon;
                break;
            case "hatChest4_3":
                texture = app.battleScreen.chest4_3Icon;
                break;
            case "hatChest4_2":
                texture = app.battleScreen.chest4_2Icon;
                break;
            case "hatChest4_1":
                texture = app.battleScreen.chest4_1Icon;
                break;
            case "hatChest2_3":
                texture = app.battleScreen.chest2_3Icon;
                break;
            case "hatChest2_2":
                texture = app.battleScreen.chest2_2Icon;
                break;
            case "hatChest2_1":
                texture = app.battleScreen.chest2_1Icon;
                break;
            case "hatChest1_2":
                texture = app.battleScreen.chest1_2Icon;
                break;
            case "hatChest1_1":
                texture = app.battleScreen.chest1_1Icon;
                break;
            case "viking":
                texture = app.battleScreen.slot10Texture;
                break;
            default:
                return;
        }
        this.hatTexture = texture;
    }

    // Places the hat relative to the actor; each hat texture has its own offset,
    // and a shown hat is shifted further left.
    public void updateHatPosition(final MainGame app) {

        // Without a texture, position keeps its previous value.
        if (this.hatTexture == null) return;

        final LobbyScreen lobby = app.battleScreen;
        // Textures with no branch below keep this default offset of (+50, +80).
        Vector2 pos = new Vector2(this.getX() + 50, this.getY() + 80);

        if (this.hatTexture.equals(lobby.frameTexture)) {
            pos.x = this.getX() + 44;
            pos.y = this.getY() + 82;
        } else if (this.hatTexture.equals(lobby.backgroundTexture)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 81;
        } else if (this.hatTexture.equals(lobby.backgroundTexture2)) {
            pos.x = this.getX() + 47;
            pos.y = this.getY() + 82;
        } else if (this.hatTexture.equals(lobby.betaHatTexture)) {
            pos.x = this.getX() + 50;
            pos.y = this.getY() + 78;
        } else if (this.hatTexture.equals(lobby.babyHatSprite)) {
            pos.x = this.getX() + 48;
            pos.y = this.getY() + 77;
        } else if (this.hatTexture.equals(lobby.mrHatIcon)) {
            pos.x = this.getX() + 48;
            pos.y = this.getY() + 77;
        } else if (this.hatTexture.equals(lobby.backgroundTexture4)) {
            pos.x = this.getX() + 47;
            pos.y = this.getY() + 77;
        } else if (this.hatTexture.equals(lobby.frameTexture2)) {
            pos.x = this.getX() + 46;
            pos.y = this.getY() + 79;
        } else if (this.hatTexture.equals(lobby.backgroundTexture5)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 77;
        } else if (this.hatTexture.equals(lobby.fireHatTexture)) {
            pos.x = this.getX() + 44;
            pos.y = this.getY() + 81;
        } else if (this.hatTexture.equals(lobby.chest1_1Icon)) {
            pos.x = this.getX() + 48;
            pos.y = this.getY() + 79;
        } else if (this.hatTexture.equals(lobby.chest1_2Icon)) {
            pos.x = this.getX() + 47;
            pos.y = this.getY() + 78;
        } else if (this.hatTexture.equals(lobby.chest2_1Icon)) {
            pos.x = this.getX() + 47;
            pos.y = this.getY() + 74;
        } else if (this.hatTexture.equals(lobby.chest2_2Icon)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 71;
        } else if (this.hatTexture.equals(lobby.chest2_3Icon)) {
            // Only x is changed here, so y keeps the default of +80; the same holds for
            // vipHatTexture.
            pos.x = this.getX() + 47;
        } else if (this.hatTexture.equals(lobby.chest4_1Icon)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 81;
        } else if (this.hatTexture.equals(lobby.chest4_2Icon)) {
            pos.x = this.getX() + 47;
            pos.y = this.getY() + 79;
        } else if (this.hatTexture.equals(lobby.chest4_3Icon)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 60;
        } else if (this.hatTexture.equals(lobby.chest5_1Icon)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 82;
        } else if (this.hatTexture.equals(lobby.chest5_2Icon)) {
            pos.x = this.getX() + 45;
            pos.y = this.getY() + 82;
        } else if (this.hatTexture.equals(lobby.chest5_3Icon)) {
            pos.x = this.getX() + 42.5f;
            pos.y = this.getY() + 70;
        } else if (this.hatTexture.equals(lobby.vipHatTexture)) {
            pos.x = this.getX() + 49;
        }

        // A shown hat moves left by 55 to 70 units depending on its texture. For example,
        // chest5_3Icon ends at x + 42.5 - 55 = x - 12.5, and a default-offset texture ends at x +
        // 50 - 70 = x - 20.
        if (this.isShowHat()) {
            if (this.hatTexture.equals(lobby.chest5_3Icon)) {
                pos.x -= 55;
            } else if (this.hatTexture.equals(lobby.backgroundTexture) ||
                    this.hatTexture.equals(lobby.frameTexture) ||
                    this.hatTexture.equals(lobby.backgroundTexture2) ||
                    this.hatTexture.equals(lobby.fireHatTexture) ||
                    this.hatTexture.equals(lobby.chest2_2Icon) ||
                    this.hatTexture.equals(lobby.chest4_1Icon) ||
                    this.hatTexture.equals(lobby.chest4_3Icon) ||
                    this.hatTexture.equals(lobby.chest5_1Icon) ||
                    this.hatTexture.equals(lobby.chest5_2Icon)) {
                pos.x -= 60;
            } else if (this.hatTexture.equals(lobby.backgroundTexture4) ||
                    this.hatTexture.equals(lobby.frameTexture2) ||
                    this.hatTexture.equals(lobby.backgroundTexture5) ||
                    this.hatTexture.equals(lobby.chest1_1Icon) ||
                    this.hatTexture.equals(lobby.chest1_2Icon) ||
                    this.hatTexture.equals(lobby.chest2_1Icon) ||
                    this.hatTexture.equals(lobby.chest2_3Icon) ||
                    this.hatTexture.equals(lobby.chest4_2Icon) ||
                    this.hatTexture.equals(lobby.vipHatTexture)) {
                pos.x -= 65;
            } else {
                pos.x -= 70;
            }
        }

        // A new vector replaces position, so a reference taken earlier keeps the old coordinates.
        position = pos;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void setShowHat(boolean showHat) {
        this.showHat = showHat;
    }

    public void setXBonus(int bonus) {
        this.xBonus = bonus;
    }

    public void setYBonus(int bonus) {
        this.yBonus = bonus;
    }

    public void incrementThrows() {
        this.throwCount++;
    }

    /**
     * Queues the flight animation on the render thread; throwFirstAxe calls this only after both
     * images are on the stage.
     */
    public void animateFirstAxe(final MainGame app, final boolean sound) {
        Gdx.app.postRunnable(new FirstAxeThrow(this, sound, app));
    }

    public void setShielded(boolean shielded) {
        this.shielded = shielded;
    }

    /**
     * duration goes straight to SecondAxeThrow: 1.5 with sound and 0 without, as chosen in
     * throwSecondAxe.
     */
    public void animateSecondAxe(final float duration, final MainGame app) {
        Gdx.app.postRunnable(new SecondAxeThrow(this, duration, app));
    }

    public void setSkinIndex(int skinIndex) {
        this.skinIndex = skinIndex;
    }

    // The first call throws the first axe, the second call the second one; later calls are ignored.
    public void throwFirstAxe(final boolean sound, final MainGame app) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Every call is counted on the render thread, so the second call reaches the
                // second-axe branch whatever the timing of the calls.
                throwIndex++;

                if (throwIndex > 2) return;
                if (throwIndex == 2) {
                    throwSecondAxe(app, sound);
                    return;
                }

                // Stored on the actor because FirstAxeThrow and FirstAxeHitEffect read it later.
                // Zero makes the throw jump straight to its end.
                animDuration = sound ? 1.5f : 0;
                // The axe starts 800 units to the right of a left-side actor, or to the left of a
                // right-side one, at a random height from 250 below to 100 above it.
                float destinationX = isOnLeftSide() ? getX() + 800 : getX() - 800;
                // x offset of the blood mark from the actor: 51.5 on the left side and 5 on the
                // right.
                float amp = isOnLeftSide() ? 51.5f : 5;

                firstAxe = isOnLeftSide() ? new Image(app.skin.getDrawable("axe2")) : new Image(app.skin.getDrawable("axe"));
                firstAxe.setTouchable(Touchable.disabled);
                firstAxe.setHeight(60);
                firstAxe.setWidth(60);
                firstAxe.setX(destinationX);
                firstAxe.setY(getY() + MathUtils.random(-250, 100));
                // (30, 30) is the center of the 60 by 60 image, so the spin turns about the middle
                // of the axe.
                firstAxe.setOrigin(30, 30);

                app.playScreen.gameStage.addActor(firstAxe);

                firstBlood = new Image(app.skin.getDrawable("axeBlood"));
                firstBlood.setTouchable(Touchable.disabled);
                firstBlood.setHeight(50);
                firstBlood.setWidth(14.05f);
                firstBlood.setX(getX() + amp);
                firstBlood.setY(getY() + 16);
                // The origin is the top-center of the 14.05 by 50 mark, so when the hit scales it,
                // it grows down from its top edge.
                firstBlood.setOrigin(14.05f / 2, 50);
                firstBlood.addAction(Actions.scaleTo(0, 0));
                // Stepping once applies the zero scale at once, so the mark is invisible from its
                // first frame until the hit.
                firstBlood.act(1f);

                app.playScreen.gameStage.addActor(firstBlood);

                animateFirstAxe(app, sound);
            }
        });

    }

    /**
     * A symbol that is already present has its offset replaced. getOffsets exposes this same map.
     */
    public void putOffset(final int symbol, int offset) {
        this.offsets.put(symbol, offset);
    }

    /**
     * Plays the throw sound itself, because SecondAxeThrow takes only a duration.
     */
    public void throwSecondAxe(final MainGame app, final boolean sound) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (sound) {
                    app.playScreen.axeSound.play(0.8f);
                }

                float destinationX = isOnLeftSide() ? getX() + 800 : getX() - 800;
                // x offset of the second blood mark: 44.95 on the left side and 11 on the right.
                // Its y sits 3 above the actor instead of 16.
                float amp = isOnLeftSide() ? 44.95f : 11f;

                secondAxe = isOnLeftSide() ? new Image(app.skin.getDrawable("axe2")) : new Image(app.skin.getDrawable("axe"));
                secondAxe.setHeight(60);
                secondAxe.setWidth(60);
                secondAxe.setX(destinationX);
                secondAxe.setY(getY() + MathUtils.random(-250, 100));
                secondAxe.setOrigin(30, 30);

                secondBlood = new Image(app.skin.getDrawable("axeBlood"));
                secondBlood.setTouchable(Touchable.disabled);
                secondBlood.setHeight(50);
                secondBlood.setWidth(14.05f);
                secondBlood.setX(getX() + amp);
                secondBlood.setY(getY() + 3);
                secondBlood.setOrigin(14.05f / 2, 50);
                secondBlood.addAction(Actions.scaleTo(0, 0));
                secondBlood.act(1f);

                app.playScreen.gameStage.addActor(secondBlood);

                // The throw runnable is only queued here, so the axe added on the next line is on
                // the stage by the time it runs.
                animateSecondAxe(sound ? 1.5f : 0, app);
                app.playScreen.gameStage.addActor(secondAxe);
            }
        });
    }

    public void setDefeated() {
        defeated = true;
    }

    public void setLevel(int _level) {
        this.level = _level;
    }

    /**
     * A null value throws at length(). For example, "Alexander" gives a short name of "Alex", and
     * a name of four or fewer characters is kept whole.
     */
    public void setPlayerName(String value) {
        this.name = value;

        this.shortName = this.name.length() <= 4 ? this.name : this.name.substring(0, 4);
    }

    public void markDone() {
        done = true;
    }

    public Image getFirstBlood() {
        return firstBlood;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public Image getSecondBlood() {
        return secondBlood;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public ParticleEffectActor getEffect() {
        return this.effect;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Image getFirstAxe() {
        return firstAxe;
    }

    public Image getSecondAxe() {
        return secondAxe;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The first entry whose id matches becomes the hat. With no match, the current hat stays.
     */
    public void selectHat(String hat, final MainGame app) {
        for (AvatarDrawable item : (ArrayList<AvatarDrawable>) app.battleScreen.allSkinTextures) {
            if (item.getId().equals(hat)) {
                this.hat = item;
                break;
            }
        }
    }

    public String getColorTag() {
        // A null tag reads as white markup.
        return this.colorTag == null ? "[#FFFFFF]" : this.colorTag;
    }

    /**
     * Maps a skin id such as "0" to "21" or a chest id to a battle screen avatar. An unknown id
     * returns early and keeps the current skin.
     */
    public void setSkin(String skin, final MainGame app) {
        AvatarDrawable skinTexture;
        switch (skin) {
            case "0":
                skinTexture = LobbyScreen.defaultAvatar;
                break;
            case "1":
                skinTexture = app.battleScreen.avatar1;
                break;
            case "2":
                skinTexture = app.battleScreen.avatar2;
                break;
            case "3":
                skinTexture = app.battleScreen.avatar3;
                break;
            case "4":
                skinTexture = app.battleScreen.avatar4;
                break;
            case "5":
                skinTexture = app.battleScreen.avatar5;
                break;
            case "6":
                skinTexture = app.battleScreen.avatar6;
                break;
            case "7":
                skinTexture = app.battleScreen.avatar7;
                break;
            case "8":
                skinTexture = app.battleScreen.avatar8;
                break;
            case "9":
                skinTexture = app.battleScreen.avatar9;
                break;
            case "10":
                skinTexture = app.battleScreen.avatar10;
                break;
            case "11":
                skinTexture = app.battleScreen.avatar11;
                break;
            case "12":
                skinTexture = app.battleScreen.avatar12;
                break;
            case "13":
                skinTexture = app.battleScreen.avatar13;
                break;
            case "14":
                skinTexture = app.battleScreen.avatar14;
                break;
            case "15":
                skinTexture = app.battleScreen.avatar15;
                break;
            case "16":
                skinTexture = app.battleScreen.avatar16;
                break;
            case "17":
                skinTexture = app.battleScreen.avatar17;
                break;
            case "18":
                skinTexture = app.battleScreen.avatar18;
                break;
            case "19":
                skinTexture = app.battleScreen.avatar19;
                break;
            case "20":
                skinTexture = app.battleScreen.avatar20;
                break;
            case "21":
                skinTexture = app.battleScreen.avatar21;
                break;
            case "vip":
                skinTexture = app.battleScreen.vipAvatar;
                break;
            case "skinChest2_1":
                skinTexture = app.battleScreen.chestSkin2_1;
                break;
            case "skinChest2_2":
                skinTexture = app.battleScreen.chestSkin2_2;
                break;
            case "skinChest4_1":
                skinTexture = app.battleScreen.chestSkin4_1;
                break;
            case "skinChest4_2":
                skinTexture = app.battleScreen.chestSkin4_2;
                break;
            case "skinChest5_1":
                skinTexture = app.battleScreen.chestSkin5_1;
                break;
            case "skinChest5_2":
                skinTexture = app.battleScreen.chestSkin5_2;
                break;
            default:
                return;
        }

        this.skin = skinTexture;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void incrementHits() {
        this.hitCount++;
    }

    public String getPlayerName() {
        return this.name;
    }

    public void incrementMisses() {
        this.missCount++;
    }

    public Texture getHatTexture() {
        return this.hatTexture;
    }

    public boolean isShowHat() {
        return this.showHat;
    }

    public int getXBonus() {
        return this.xBonus;
    }

    public int getYBonus() {
        return this.yBonus;
    }

    public int getThrowCount() {
        return this.throwCount;
    }

    public boolean isShielded() {
        return shielded;
    }

    public Integer getSkinIndex() {
        return skinIndex;
    }

    public HashMap<Integer, Integer> getOffsets() {
        return offsets;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isDone() {
        return done;
    }

    public String getShortName() {
        return shortName;
    }

    /**
     * Two actors are equal when their classes match exactly and their skin indexes are equal,
     * whatever their name or position.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) return false;
        return this.getSkinIndex().equals(((PlayerActor) obj).getSkinIndex());
    }

    public boolean isHidden() {
        return hidden;
    }
}
