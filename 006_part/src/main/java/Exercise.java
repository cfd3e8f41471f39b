import javax.microedition.lcdui.Graphics;

/**
 * STAND-IN for the twelve exercises (states 14..25, section = 14 + world * 3 + level). Their own
 * games are in no file of this program, so this one plain exercise serves all twelve: it shows
 * the exercise's name and description from the texts, then asks timed sums whose answer the
 * player picks with LEFT or RIGHT (4 or 6), counts hits and misses, and hands score, hits, misses
 * and medal to Game (endStage) before it ends its state with nextState. The left soft key opens
 * the pause overlay (state 26).
 */
final class Exercise {

    static final int QUESTIONS = 8, QUESTION_MS = 5000;
    /** 0 shows the description, 1 asks, 2 shows the end for a moment. */
    static int phase;
    static int section, sum, choiceLeft, choiceRight, asked, questionMs, totalMs, endMs;
    static String terms = "";

    private Exercise() {
    }

    static void run(int event) {
        if (event == 0) {
            section = Game.getState();
            Game.score = 0;
            Game.hits = 0;
            Game.misses = 0;
            Game.medal = 0;
            phase = 0;
            asked = 0;
            totalMs = 0;
            Game.setSoftKeys(-5, -1);
            Game.stopSound();
            Game.playSound(13);
            Game.timerMs = Game.elapsedSeconds * 1000;
        }
        if (event == 1) {
            Game.updateSoftKeys();
            if (Game.softKey == 2) {
                Game.setState(26);
                return;
            }
            int keys = Game.keysPressed;
            if (phase == 0) {
                if ((keys & ~0x3000) != 0) {
                    phase = 1;
                    ask();
                }
            } else if (phase == 1) {
                totalMs += Game.frameTime;
                questionMs -= Game.frameTime;
                if ((keys & 0x8010) != 0) {
                    answer(choiceLeft);
                } else if ((keys & 0x10040) != 0) {
                    answer(choiceRight);
                } else if (questionMs <= 0) {
                    answer(-1);
                }
                if (phase == 1 && (asked >= QUESTIONS || totalMs >= Game.exerciseSeconds * 1000)) {
                    phase = 2;
                    endMs = 0;
                    Game.medal = Game.medalFor(Game.score);
                    Game.endStage();
                }
            } else {
                endMs += Game.frameTime;
                if (endMs > 1500) Game.nextState();
            }
        }
        if (event == 2) {
            Game.paintTitle(Game.gfx, Game.texts[section - 14]);
            paintField(Game.gfx);
            paintPlayers(Game.gfx);
            paintOverlay(Game.gfx);
            Game.paintSoftKeys();
        }
    }

    /** A new sum; its range grows with the world and the difficulty. */
    private static void ask() {
        int range = 9 + 5 * ((section - 14) / 3) + 10 * Math.max(0, Game.difficulty);
        int a = 1 + (Game.random.nextInt() & 0xffff) % range;
        int b = 1 + (Game.random.nextInt() & 0xffff) % range;
        sum = a + b;
        int wrong = sum + 1 + (Game.random.nextInt() & 0xffff) % 3;
        if ((Game.random.nextInt() & 1) == 0) {
            choiceLeft = sum;
            choiceRight = wrong;
        } else {
            choiceLeft = wrong;
            choiceRight = sum;
        }
        terms = a + " + " + b + " = ?";
        questionMs = QUESTION_MS;
    }

    /** picked is the chosen number, -1 when the time ran out. */
    private static void answer(int picked) {
        asked++;
        if (picked == sum) {
            Game.hits++;
            Game.score += 50 + Math.max(0, questionMs) / 100;
            Game.stopSound();
            Game.playSound(0);
        } else {
            Game.misses++;
            Game.stopSound();
            Game.playSound(1);
            if (Game.vibrationOn) Game.vibrate();
        }
        if (asked < QUESTIONS) ask();
    }

    static void paintField(Graphics g) {
        g.setClip(0, 0, 240, 320);
        Sprite font = Game.fonts[1];
        font.setPalette(1);
        if (phase == 0) {
            font.drawPage(g, Game.texts[127 + section - 14], 120, 130, 200, 150, 0, true);
            Game.paintPressKey(font, 120, 250, Graphics.HCENTER | Graphics.TOP);
        } else if (phase == 1) {
            Game.fonts[2].setPalette(1);
            Game.fonts[2].drawString(g, terms, 120, 110, Graphics.HCENTER | Graphics.TOP);
        } else {
            Game.fonts[2].setPalette(2);
            Game.fonts[2].drawNumber(g, Game.score, 120, 110, Graphics.HCENTER | Graphics.TOP);
        }
    }

    static void paintPlayers(Graphics g) {
        if (phase != 1) return;
        for (int i = 0; i < 2; i++) {
            int x = i == 0 ? 20 : 130;
            g.setColor(0xffffff);
            g.fillRect(x, 170, 90, 50);
            g.setColor(0);
            g.drawRect(x, 170, 89, 49);
            Game.fonts[2].setPalette(1);
            Game.fonts[2].drawNumber(g, i == 0 ? choiceLeft : choiceRight, x + 45, 184, Graphics.HCENTER | Graphics.TOP);
        }
        Game.fonts[5].setPalette(0);
        Game.fonts[5].paintFrame(g, 3, 10, 195, 0, 0, 0);
        Game.fonts[5].paintFrame(g, 2, 230, 195, 0, 0, 0);
    }

    static void paintOverlay(Graphics g) {
        Sprite font = Game.fonts[3];
        font.setPalette(1);
        font.drawString(g, Game.texts[63] + " " + Game.hits, 8, 34, Graphics.LEFT | Graphics.TOP);
        font.drawString(g, Game.texts[64] + " " + Game.misses, 232, 34, Graphics.RIGHT | Graphics.TOP);
        if (phase == 1) {
            g.setColor(0);
            g.drawRect(20, 240, 200, 8);
            g.setColor(Game.primaryColor);
            g.fillRect(21, 241, 199 * Math.max(0, questionMs) / QUESTION_MS, 7);
        }
    }
}
