/*
 * Runs a fixed, timed scripted match. startGame configures five players and switches to the play
 * screen. nextMonologue, nextSpeech and nextVote each re-call themselves from Timer tasks,
 * advancing their own index field; when that index reaches a set value, each hands control to the
 * next stage. The order is monologues, then replies, then votes, then playEnding, which sets phase
 * to 1 and runs the same three stages again with shorter scripts. The counters and phase are
 * shared fields read when each task fires, so only one chain should be active at a time.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Timer;

import game.ui.HelpWindow;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameScript {
    /**
     * Set to true by startGame and never reset anywhere in this class.
     */
    public boolean started = false;
    // Игровой скрипт
    String[] monologueLines = {
        "Всем привет, мирный житель этого города. Желаю хорошей игры!",
        "привет, мбр",
        "ку-ку, мирный житель данного стола. 2, что такое мбр?",
        "3 мбр означает мирный без роли, а мср - мирный с ролью. Кстати я шериф",
        "Блин шера убили, ну ждём его последнее слово",
        "думаю что это 5"
    };
    /**
     * Phase 0 replies read indices 0 to 2 and phase 1 replies read 3 and 4 through speechIndex +
     * 3; phase 1 monologues likewise read monologueLines 4 and 5 through monologueIndex + 4.
     */
    String[] roleLines = {
        "Ну что, есть предположения? что скажет шериф",
        "предлагаю сейчас проголосовать против игрока номер 3, как по мне больно притворяется новичком",
        "Вы можете меня слить но я окажусь обычным мирным, дело ваше",
        "эхх шериф всё испортил, ну ладно признаю своё поражение, спасибо за игру",
        "gg"
    };

    /**
     * 0 for the first round, set to 1 by playEnding, and set back to 0 when the phase 1 vote ends;
     * each of the three stage methods branches on it.
     */
    int phase = 0;
    /**
     * In phase 0, values 0 to 3 show monologues, 4 starts the speak turn and 5 hands off to
     * replies; phase 1 shows 0 and 1, then jumps from 2 straight to 5.
     */
    int monologueIndex = 0;
    /**
     * Replies end at 3 in phase 0 and at 2 in phase 1; cleared to 0 when voting starts.
     */
    int speechIndex = 0;
    /**
     * Phase 0 shows votes 0 to 3, skips a turn at 4 and goes to night at 5; phase 1 shows 0 and 1,
     * then jumps from 2 to 5.
     */
    int voteIndex = 0;

    final MainGame game;

    /**
     * Only stores the game; nothing is scheduled until startGame runs.
     */
    public GameScript(final MainGame game) {
        this.game = game;
    }

    // Следующая реплика (монолог или ответ роли)
    public void nextSpeech() {
        // Each call handles at most one reply: it builds the message now and shows it after a
        // fixed delay, and that task increments speechIndex and calls nextSpeech again, so replies
        // run strictly one after another.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (phase == 0) {
                    // Если выговорились все
                    if (speechIndex == 3) {
                        // All three replies shown: after 8 more seconds, voting starts, and
                        // speechIndex is cleared so the phase 1 replies later start from 0.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Голосование
                                game.playScreen.startVotingRound();
                                speechIndex = 0;
                                nextVote();
                            }
                        }, 8);
                    } else {
                        // Speaker and delay are fixed per reply: index 0 is player 0 after 13 s, 1
                        // is player 3 after 18 s, 2 is player 2 after 21 s. The trailing 0 and 13f
                        // defaults are never reached, since index 3 takes the other branch.
                        JSONObject playerMessageJson = new JSONObject();

                        // Кто говорит
                        int playerIndex = speechIndex == 0 ? 0 : speechIndex == 1 ? 3 : speechIndex == 2 ? 2 : 0;
                        // Через сколько
                        float delay = speechIndex == 0 ? 13f : speechIndex == 1 ? 18f : speechIndex == 2 ? 21f : 13f;

                        // The help window with id 7 appears only with the first reply.
                        if (speechIndex == 0) {
                            new HelpWindow(game.playScreen.gameStage, 7, null, game);
                        }

                        // put declares the checked JSONException, which Runnable.run cannot throw,
                        // so it is rethrown unchecked.
                        try {
                            playerMessageJson.put("IndexOfPlayer", playerIndex);
                            playerMessageJson.put("message", roleLines[speechIndex]);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                        // speechIndex is read when this task fires, not captured; nothing else in
                        // the chain changes it during the delay, so the check still sees the index
                        // this reply was built for.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // During the second reply, 1.5 s after it shows, player 3 is
                                // paired with player 2 through putOffset and showPaintChoice; 3 s
                                // later (4.5 s total) player 0 is paired with player 2.
                                if (speechIndex == 1) {
                                    // Выстрел мирного
                                    new Timer().scheduleTask(new Timer.Task() {
                                        @Override
                                        public void run() {
                                            AssetLoader.players.get(3).putOffset(2, 3);
                                            game.playScreen.showPaintChoice(AssetLoader.players.get(3), AssetLoader.players.get(2), 3);
                                            new Timer().scheduleTask(new Timer.Task() {
                                                @Override
                                                public void run() {
                                                    AssetLoader.players.get(0).putOffset(2, 3);
                                                    game.playScreen.showPaintChoice(AssetLoader.players.get(0), AssetLoader.players.get(2), 3);
                                                }
                                            }, 3);
                                        }
                                    }, 1.5f);
                                }

                                // Показать реплику
                                game.playScreen.showPlayerMessage(playerMessageJson);
                                // Incrementing before the recursive call makes the next call build
                                // the next reply; reaching 3 switches that call to voting.
                                speechIndex++;
                                nextSpeech();
                            }
                        }, delay);
                    }
                } else {
                    // Если выговорились все
                    if (speechIndex == 2) {
                        // Phase 1 has only two replies, then waits 37 s before starting the vote.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Голосование
                                game.playScreen.startVotingRound();
                                speechIndex = 0;
                                nextVote();
                            }
                        }, 37);
                    } else {
                        // Phase 1 speakers equal speechIndex, so player 0 speaks after 15 s and
                        // then player 1 after 8 s, with roleLines 3 and 4.
                        JSONObject playerMessageJson = new JSONObject();

                        // Кто говорит
                        int playerIndex = speechIndex;
                        // Через сколько
                        float delay = speechIndex == 1 ? 8f : 15f;

                        try {
                            playerMessageJson.put("IndexOfPlayer", playerIndex);
                            playerMessageJson.put("message", roleLines[speechIndex + 3]);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                        // Same pattern as phase 0: show, advance the index, then ask for the next
                        // reply.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Показать реплику
                                game.playScreen.showPlayerMessage(playerMessageJson);
                                speechIndex++;
                                nextSpeech();
                            }
                        }, delay);
                    }
                }
            }
        });
    }

    // Начало игры
    public void startGame() {
        // All setup runs on the render thread via postRunnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                started = true;
                // searchMode on battleScreen is set to 2 before the state reset.
                game.battleScreen.searchMode = 2;
                // Сброс игровых данных
                AssetLoader.resetState(game);
                // Настройки
                AssetLoader.playerCount = 5;
                // Chained assignment sets both counts to 3.
                AssetLoader.countMbr = AssetLoader.countMbrSecond = 3;
                AssetLoader.countMafia = 1;
                AssetLoader.mode = 0;
                AssetLoader.showDeadRoles = true;
                AssetLoader.useClothes = true;
                AssetLoader.classicVoting = false;
                AssetLoader.hasRole4 = true;
                AssetLoader.countRole4 = 1;
                // Five entries, matching playerCount 5.
                JSONArray newRoles = new JSONArray();
                newRoles.put("no");
                newRoles.put("baby");
                newRoles.put("no");
                newRoles.put("lis");
                newRoles.put("no");

                // Роли
                AssetLoader.hatPlayers = newRoles;

                // Цвета одежды
                JSONArray newColors = new JSONArray();
                // All five colours are the same "#FFFFFF".
                newColors.put("#FFFFFF");
                newColors.put("#FFFFFF");
                newColors.put("#FFFFFF");
                newColors.put("#FFFFFF");
                newColors.put("#FFFFFF");
                AssetLoader.colorHatPlayers = newColors;

                // Маечки
                JSONArray newShirts = new JSONArray();
                // Only the entry at index 2 differs, with "5"; the others use "0".
                newShirts.put("0");
                newShirts.put("0");
                newShirts.put("5");
                newShirts.put("0");
                newShirts.put("0");
                AssetLoader.skinShirtPlayers = newShirts;

                // Called only after every AssetLoader setting above, including the three arrays,
                // has been assigned.
                AssetLoader.createPlayers(game);

                // Исчезновение мисии
                game.missionScreen.stage.getRoot().addAction(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.fadeOut(0.5f), Actions.parallel(Actions.fadeOut(0.5f)), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Reached only after the action sequence ends. Taps are disabled first,
                        // then a 0.5 s fade takes alpha to zero, then a second 0.5 s fade that
                        // starts at zero and only adds a pause.
                        game.setScreen(game.playScreen);
                        // A new MenuScreen is set as the play screen's overlay each time the game
                        // starts.
                        game.playScreen.overlayActor = new MenuScreen(game);

                        // Звук начала игры
                        if(game.battleScreen.getSetting("soundStart")) game.battleScreen.music.play();
                    }
                })));

                // Vibrates for 1 ms when the gameVibration setting is on.
                if(game.battleScreen.getSetting("gameVibration"))Gdx.input.vibrate(1);

                // This 6.5 s timer starts alongside the roughly 1 s fade rather than after it.
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // На экране отображаем игрока
                        GameScreen.myPlayerNumber = 5;
                        // Sets GameScreen number 5 and gives list entry 4 the mirn.jpg hat, then
                        // opens discussion and starts the chain at monologueIndex 0.
                        AssetLoader.players.get(4).selectHat("mirn.jpg", game);

                        // Начать обсуждение
                        game.playScreen.startAccusation();

                        // Запуск игрового скрипта
                        nextMonologue();
                    }
                }, 6.5f);
            }
        });
    }

    // Следующее голосование
    public void nextVote() {
        // Each call shows one vote or handles a stage change, posting to the render thread like
        // the other stage methods.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (phase == 0) {
                    // Если ушли на ночь
                    if (voteIndex == 4) {
                        // Fifth step: shows help window 9 and startVoteTurn(4), then bumps the
                        // index to 5 and returns without scheduling anything, so the next nextVote
                        // call takes the night branch.
                        new HelpWindow(game.playScreen.gameStage, 9, null, game);

                        // Пропуск хода игрока
                        game.playScreen.startVoteTurn(voteIndex);
                        voteIndex++;
                        return;
                    }

                    // Следующая ночь
                    if (voteIndex == 5) {
                        // Cleared here so the phase 1 vote starts from 0.
                        voteIndex = 0;

                        // Prepares the stats screen with player 2 in the first slot, wearing the
                        // mirn.jpg hat, and clears the second and third slots with their flags and
                        // stages.
                        game.statsScreen.firstPlayer = AssetLoader.players.get(2);
                        game.statsScreen.firstDecided = false;
                        game.statsScreen.firstPlayer.selectHat("mirn.jpg", game);
                        game.statsScreen.secondPlayer = null;
                        game.statsScreen.thirdPlayer = null;
                        game.statsScreen.secondDecided = false;
                        game.statsScreen.thirdDecided = false;
                        game.statsScreen.playerStage = 1;
                        game.statsScreen.secondStage = 0;
                        game.statsScreen.thirdStage = 0;
                        // One second later any voting music stops and the stats screen shows; 7.5
                        // s after that (8.5 s in all) play resumes with startNight and playEnding.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Остановка ложной посадки
                                if(game.playScreen.voteMusic!= null)game.playScreen.voteMusic.stop();

                                // Ночь 1 часть
                                game.setScreen(game.statsScreen);

                                new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        game.setScreen(game.playScreen);
                                        game.playScreen.startNight();

                                        // Запуск окончания игры
                                        playEnding();
                                    }
                                }, 7.5f);
                            }
                        }, 1);
                        // Returning skips the vote display below.
                        return;
                    }

                    // The help window with id 8 appears only with the first vote.
                    if (voteIndex == 0) {
                        new HelpWindow(game.playScreen.gameStage, 8, null, game);
                    }

                    // Показать кто голосует
                    game.playScreen.showVotingPlayer(voteIndex);

                    JSONObject votedJson = new JSONObject();
                    {
                        int voterIndex = voteIndex;
                        // Every voter picks player 2 except voter 2, who picks player 1; for
                        // example voteIndex 2 gives IndexOfVoter 2 and IndexOfVoted 1.
                        int votedIndex = voterIndex == 2 ? 1 : 2;

                        try {
                            votedJson.put("IndexOfVoter", voterIndex);
                            votedJson.put("IndexOfVoted", votedIndex);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // Показать кого выбрал
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            // Показать результат голосования
                            game.playScreen.showVoteResult(votedJson);

                            // The delay before this ran was a whole number of seconds from 4 to 8
                            // inclusive, drawn by MathUtils.random(int, int).
                            voteIndex++;
                            nextVote();
                        }
                    }, MathUtils.random(4, 8));
                } else {
                    // Если пошли на ночь
                    if (voteIndex == 2) {
                        // Пропуск хода игроков
                        voteIndex = 5;
                        // After two votes the index jumps to 5, and the turn call gets 5 - 1 = 4,
                        // the same argument phase 0 passes at its fourth step.
                        game.playScreen.startVoteTurn(voteIndex - 1);
                        return;
                    }

                    // Следующая ночь
                    if (voteIndex == 5) {
                        // Final step of the script: the result screen comes after the same 1 s and
                        // 7.5 s delays as the phase 0 night.
                        voteIndex = 0;

                        // This time player 0 fills the first stats slot, with the mafia.jpg hat.
                        game.statsScreen.firstPlayer = AssetLoader.players.get(0);
                        game.statsScreen.firstDecided = false;
                        game.statsScreen.firstPlayer.selectHat("mafia.jpg", game);
                        game.statsScreen.secondPlayer = null;
                        game.statsScreen.thirdPlayer = null;
                        game.statsScreen.secondDecided = false;
                        game.statsScreen.thirdDecided = false;
                        game.statsScreen.playerStage = 1;
                        game.statsScreen.secondStage = 0;
                        game.statsScreen.thirdStage = 0;
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Остановка ложной посадки
                                if(game.playScreen.voteMusic!= null)game.playScreen.voteMusic.stop();

                                // Ночь 1 часть
                                game.setScreen(game.statsScreen);

                                new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        game.setScreen(game.playScreen);
                                        // Ends the match with showGameResult(30, true).
                                        game.playScreen.showGameResult(30, true);

                                        // startGame does not reset these fields itself, so this
                                        // reset is what lets a later startGame begin again at
                                        // phase 0 and index 0.
                                        phase = 0;
                                        monologueIndex = 0;
                                        speechIndex = 0;
                                        voteIndex = 0;

                                        // Маечка мафам
                                        AssetLoader.players.get(1).selectHat("mirn.jpg", game);
                                    }
                                }, 7.5f);
                            }
                        }, 1);
                        return;
                    }

                    // Показать кто голосует
                    game.playScreen.showVotingPlayer(voteIndex);

                    // In phase 1 every voter picks player 0; for example voteIndex 1 gives
                    // IndexOfVoter 1 and IndexOfVoted 0.
                    JSONObject timedJson = new JSONObject();
                    {
                        try {
                            timedJson.put("IndexOfVoter", voteIndex);
                            timedJson.put("IndexOfVoted", 0);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // Показать кого выбрал
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            // Показать результат голосования
                            game.playScreen.showVoteResult(timedJson);

                            // Advance and schedule the next vote; at 2 the next call skips the
                            // remaining turns.
                            voteIndex++;
                            nextVote();
                        }
                    }, MathUtils.random(4, 8));
                }
            }
        });
    }

    // Спросить монолог
    public void nextMonologue() {
        // Each call shows one monologue after a random wait, or handles a stage change, re-calling
        // itself from the timer task.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (phase == 0) {
                    // Если закончили произносить последние слова
                    if (monologueIndex == 4) {
                        // After four monologues: shows help window 9's predecessor id 5, starts
                        // the speak turn for index 4 with 30, then bumps to 5 and returns without
                        // scheduling; the next nextMonologue call moves on to replies.
                        new HelpWindow(game.playScreen.gameStage, 5, null, game);
                        // Вотинг приоритетов
                        game.playScreen.startSpeakTurn(monologueIndex, 30);
                        monologueIndex++;
                        return;
                    }

                    // Завершение монологов
                    if (monologueIndex == 5) {
                        // Переход к репликам
                        game.playScreen.startFinalSpeech();
                        // Cleared so phase 1 monologues later start from 0.
                        monologueIndex = 0;
                        nextSpeech();
                        return;
                    }

                    // Before the first monologue, help windows 2, 3 and 4 appear at 0, 15 and 30
                    // s; window 3 is anchored to the local player.
                    if (monologueIndex == 0) {
                        new HelpWindow(game.playScreen.gameStage, 2, null, game);
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                new HelpWindow(game.playScreen.gameStage, 3, AssetLoader.findLocalPlayer(), game);
                                new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        new HelpWindow(game.playScreen.gameStage, 4, null, game);
                                    }
                                }, 15);
                            }
                        }, 15);
                    }

                    // Keyed by IndexOfMonolog with the line of the same index; phase 0 covers
                    // monologueLines 0 to 3.
                    JSONObject monologMessageJson = new JSONObject();

                    try {
                        monologMessageJson.put("IndexOfMonolog", monologueIndex);
                        monologMessageJson.put("message", monologueLines[monologueIndex]);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // runPhaseTask gets the index at build time, before the wait starts.
                    game.playScreen.runPhaseTask(monologueIndex);

                    // The wait is a whole number of seconds from 20 to 30.
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            // With the fourth monologue, 2.5 s after it shows, player 1 is paired
                            // with player 3; 1.5 s later (4 s in all) player 0 is paired with
                            // player 3.
                            if (monologueIndex == 3) {
                                // Выстрел мирного
                                new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        AssetLoader.players.get(1).putOffset(3, 4);
                                        game.playScreen.showPaintChoice(AssetLoader.players.get(1), AssetLoader.players.get(3), 4);
                                        new Timer().scheduleTask(new Timer.Task() {
                                            @Override
                                            public void run() {
                                                AssetLoader.players.get(0).putOffset(3, 4);
                                                game.playScreen.showPaintChoice(AssetLoader.players.get(0), AssetLoader.players.get(3), 4);
                                            }
                                        }, 1.5f);
                                    }
                                }, 2.5f);
                            }

                            // Показать монолог
                            game.playScreen.showMonolog(monologMessageJson);
                            // Advance, then ask for the next monologue; at 4 the next call starts
                            // the speak turn.
                            monologueIndex++;
                            nextMonologue();
                        }
                    }, MathUtils.random(20, 30));
                } else {
                    // Если закончили произносить последние слова
                    if (monologueIndex == 2) {
                        // Вотинг приоритетов
                        monologueIndex = 5;
                        // Same speak turn argument as phase 0: 5 - 1 = 4 with 30.
                        game.playScreen.startSpeakTurn(monologueIndex - 1, 30);
                        return;
                    }

                    // Завершение монологов
                    if (monologueIndex == 5) {
                        // Переход к репликам
                        game.playScreen.startFinalSpeech();
                        // Hands off to phase 1 replies with a cleared index.
                        monologueIndex = 0;
                        nextSpeech();
                        return;
                    }

                    JSONObject monologMessageJson = new JSONObject();

                    try {
                        monologMessageJson.put("IndexOfMonolog", monologueIndex);
                        // Offset by 4, so phase 1 indices 0 and 1 read monologueLines 4 and 5.
                        monologMessageJson.put("message", monologueLines[monologueIndex + 4]);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                    // The help window with id 11 opens phase 1's monologues.
                    if (monologueIndex == 0) {
                        new HelpWindow(game.playScreen.gameStage, 11, null, game);
                    }

                    // Выстрел мирного
                    if (monologueIndex == 1) {
                        // These timers start when the second monologue is built, not when it
                        // shows. With its 7 to 12 s wait, the last word appears 15 s after the
                        // build, 3 to 8 s after the monologue, and player 1 is paired with player
                        // 0 3.5 s after that.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                game.playScreen.showLastWord("Проверял игрока номер 1, он оказался мафией, гасите его!", 4);
                                new Timer().scheduleTask(new Timer.Task() {
                                    @Override
                                    public void run() {
                                        AssetLoader.players.get(1).putOffset(0, 1);
                                        game.playScreen.showPaintChoice(AssetLoader.players.get(1), AssetLoader.players.get(0), 1);
                                    }
                                }, 3.5f);
                            }
                        }, 15);
                    }

                    // Called before the wait, as in phase 0.
                    game.playScreen.runPhaseTask(monologueIndex);

                    // Phase 1 monologues wait a shorter 7 to 12 whole seconds.
                    new Timer().scheduleTask(new Timer.Task() {
                        @Override
                        public void run() {
                            // Показать монолог
                            game.playScreen.showMonolog(monologMessageJson);
                            monologueIndex++;
                            nextMonologue();
                        }
                    }, MathUtils.random(7, 12));
                }
            }
        });
    }

    // Вторая фаза: ночь с гибелью шерифа и новое обсуждение
    public void playEnding() {
        // Starts the second round; it is called only from the phase 0 night step of nextVote.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // From here on, all three stage methods take their second branches.
                phase++;

                // Кнопка с глашеятаем
                new HelpWindow(game.playScreen.gameStage, 10, game.playScreen.monologButton, game);

                // Шериф проверил
                new Timer().scheduleTask(new Timer.Task() {
                    // The 20, 23 and 27 s timers all start now, so they fire in that order, 3 and
                    // 4 s apart.
                    @Override
                    public void run() {
                        game.playScreen.sheriffSound.play();
                    }
                }, 20);

                // Выстрел мирного
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // MathUtils.random(0, 1) picks one of the first two gun sounds.
                        game.playScreen.gunSounds.get(MathUtils.random(0, 1)).play();
                    }
                }, 23);

                // Тело шерифа
                new Timer().scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // Parallel arrays: player 3 is paired with role code sheriff.jpg at the
                        // same position.
                        JSONArray deaths = new JSONArray();
                        deaths.put(3);
                        JSONArray deathRoleCodes = new JSONArray();
                        deathRoleCodes.put("sheriff.jpg");
                        game.playScreen.showNightDeaths(deaths, deathRoleCodes);

                        // 8 s after the body shows (35 s after playEnding), discussion reopens and
                        // nextMonologue runs its phase 1 branch.
                        new Timer().scheduleTask(new Timer.Task() {
                            @Override
                            public void run() {
                                // Обсуждает
                                game.playScreen.startAccusation();
                                nextMonologue();
                            }
                        }, 8);
                    }
                }, 27);
            }
        });
    }
}
