public final class Globals
{
   public static GameState canvas;
   public static short[] shortBuffer;
   public static short pendingAction;
   public static short shortValue;
   public static boolean paused;
   public static texasholdem09 midlet;
   public static int count;
   public static GameObject currentPlayer2;
   public static short[] betCounts;
   public static int[] chipCounts;
   public static texasholdem09 mainCanvas;

   public static TableInfo loadTableInfo(int index)
   {
      // The resource is released before returning, so only the looked-up entry is handed back.
      GameObject resource = Engine.loadResource(917532);
      TableInfo info = (TableInfo) Table.getEntry(87 + index, (GameObject) resource.refs[0]);
      Rules.release(resource);
      return info;
   }

   private static void setMarked(boolean value, GameObject obj)
   {
      // Acts only when the flag actually changes. Turning it on also activates obj, and both
      // directions refresh it.
      if ((value ? 1 : 0) != obj.marked) {
         obj.marked = (short) (value ? 1 : 0);
         if (obj.marked != 0) {
            activate(obj);
         }
         Engine.refresh(obj);
      }
   }

   public static boolean anyPlayerMatches(GameObject table)
   {
      // With no players this returns false. It stops at the first player that passes checkPlayer.
      int players = playerCount(table);
      for (int i = 0; i < players; i++) {
         if (Table.checkPlayer(((GameObject[]) table.refs[5])[(byte) i])) {
            return true;
         }
      }
      return false;
   }

   /**
    * Chooses a computer player's action for the current betting round.
    * Action codes: 0 fold, 1 check, 2 call, 3 bet, 4 raise.
    */
   public static void decideAction(GameObject table, GameObject player)
   {
      // Only phases 3, 5, 7 and 9 produce a decision. Any other phase commits nothing.
      switch ((byte) table.phase) {
         case 3:
            {
               // Pre-flop: judge the hole cards alone.
               int handStrength = Engine.groupStrength(Engine.handGroup((byte[]) player.refs[0]));
               ByteRange decision = (ByteRange) player.refs[8];
               int bigBlind = Table.bigBlind(table);
               short noise = Engine.random((short) 0, (short) 2000);
               int adjusted;
               if (noise < 1000) {
                  // noise is in 0..1999. Each half shifts strength by at most 999*256/10000 = 25,
                  // down for the lower half and up for the upper.
                  adjusted = handStrength - (noise << 8) / 10000;
               } else {
                  adjusted = handStrength + (noise - 1000 << 8) / 10000;
               }
               if (adjusted < 0) {
                  adjusted = 0;
               }
               int strength;
               // The multiplier is 1 + cfg/10 on a 256 scale. cfg 5 gives 384 (1.5x), so 160
               // becomes 240 and is then capped at 256.
               if ((strength = (int) ((long) ((getConfig(table).ints[0] << 8) / 10 + 256) * adjusted >> 8)) > 256) {
                  strength = 256;
               }
               int minRaise = 0;
               int maxRaise = 0;
               int canRaise = 0;
               int callAmount = 0;
               int canCall = 0;
               int canCheck = 0;
               int decided = 0;
               // Slot 0 is skipped. The first raise option seen is taken as the minimum and the
               // second as the maximum.
               for (short s = 1; s < 4; s++) {
                  ByteRange option = ((ByteRange[]) player.refs[4])[s];
                  byte optionType = option.action;
                  if (optionType == 2) {
                     canCall = 1;
                     callAmount = option.amount;
                  } else if (optionType == 4) {
                     int raiseAmount = option.amount;
                     if (canRaise != 0) {
                        maxRaise = raiseAmount;
                     } else {
                        minRaise = raiseAmount;
                     }
                     canRaise = 1;
                  } else if (optionType == 1) {
                     canCheck = 1;
                  }
               }
               int pairFlag;
               // The low four bits hold the rank, and rank 12 is the ace.
               if ((((byte[]) player.refs[0])[0] & 0xf) == (((byte[]) player.refs[0])[1] & 0xf)) {
                  pairFlag = 1;
               } else {
                  pairFlag = 0;
               }
               int isPair = pairFlag;
               int aceFlag;
               if ((((byte[]) player.refs[0])[0] & 0xf) != 12 && (((byte[]) player.refs[0])[1] & 0xf) != 12) {
                  aceFlag = 0;
               } else {
                  aceFlag = 1;
               }
               int hasAce = aceFlag;
               // A short stack plays strong hands all the way.
               if (player.ints[2] <= bigBlind * 5) {
                  if (Engine.handGroup((byte[]) player.refs[0]) > 2 && isPair == 0 && aceFlag == 0) {
                     if ((GameObject) table.refs[11] != player && (GameObject) table.refs[10] != player) {
                        decision.action = 0;
                     } else if (!Rules.isBetPending(table) && strength <= player.ints[24]) {
                        if ((GameObject) table.refs[11] == player) {
                           decision.action = 2;
                           decision.amount = callAmount;
                        } else {
                           decision.action = 1;
                        }
                     } else if (canRaise != 0) {
                        decision.action = 4;
                        decision.amount = maxRaise;
                     } else {
                        decision.action = 2;
                        decision.amount = callAmount;
                     }
                  } else if (canRaise != 0) {
                     decision.action = 4;
                     decision.amount = maxRaise;
                  } else {
                     decision.action = 2;
                     decision.amount = callAmount;
                  }
                  decided = 1;
               }
               if (decided == 0) {
                  int bluffThreshold = player.ints[21] * 1000 >> 8;
                  int bluffFlag;
                  if (Engine.random((short) 0, (short) 1000) <= bluffThreshold) {
                     bluffFlag = 1;
                  } else {
                     bluffFlag = 0;
                  }
                  int bluffing = bluffFlag;
                  int looseThreshold = player.ints[20] * 1000 >> 8;
                  int loose;
                  if (Engine.random((short) 0, (short) 1000) <= looseThreshold) {
                     loose = 1;
                  } else {
                     loose = 0;
                  }
                  // This reads as ((not bluffing and group <= 2) or pair or ace), and only then
                  // the chance test.
                  if ((bluffing == 0 && Engine.handGroup((byte[]) player.refs[0]) <= 2 || isPair != 0 || hasAce != 0)
                        && Engine.chance(strength, player.ints[19])) {
                     if (canRaise != 0) {
                        decision.action = 4;
                        decision.amount = maxRaise;
                     } else {
                        decision.action = 2;
                        decision.amount = callAmount;
                     }
                     decided = 1;
                  }
                  if (decided == 0) {
                     if (strength < player.ints[23]) {
                        if ((GameObject) table.refs[10] == player && !Rules.isBetPending(table)) {
                           decision.action = 1;
                        } else if (loose != 0) {
                           if (callAmount <= 5 * bigBlind) {
                              decision.action = 2;
                              decision.amount = callAmount;
                           } else {
                              decision.action = 0;
                           }
                        } else {
                           decision.action = 0;
                        }
                     } else if (strength < player.ints[24]) {
                        if (canCheck != 0) {
                           decision.action = 1;
                        } else if (loose == 0) {
                           if (Rules.isBetPending(table)) {
                              decision.action = 0;
                           } else {
                              decision.action = 2;
                              decision.amount = callAmount;
                           }
                        } else if (callAmount <= 5 * bigBlind) {
                           decision.action = 2;
                           decision.amount = callAmount;
                        } else {
                           decision.action = 0;
                        }
                     } else {
                        int maxBet = bigBlind * 30;
                        // Rescale strength from [ints[24], 256] to [0, 256]. With ints[24] 128 and
                        // strength 192 the result is 128.
                        int excess = (int) (((long) (strength - player.ints[24]) << 8) / (256 - player.ints[24]));
                        int curve = excess;
                        // The curve ends as excess^5 on the 256 scale: 128 (one half) becomes 8
                        // (1/32).
                        for (short s = 0; s < 4; s++) {
                           curve = (int) ((long) curve * excess >> 8);
                        }
                        int target;
                        // Target is in chips times 256. With bigBlind 20, maxBet 600, curve 8,
                        // ints[18] 64 and excess 128: 2400 + 19200 + 5120 = 26720, about 104
                        // chips.
                        if ((target = curve * (maxBet / 2) + (int) ((long) player.ints[18] * excess >> 8) * maxBet + (bigBlind << 8))
                              > maxBet << 8) {
                           target = maxBet << 8;
                        }
                        int callLevel;
                        if (canCheck != 0) {
                           callLevel = bigBlind << 8;
                        } else {
                           callLevel = callAmount << 8;
                        }
                        int raiseLevel;
                        if (canRaise != 0) {
                           // Subtraction binds before the shift, so this is (minRaise - ints[1]) *
                           // 256. The value -256 marks that no raise is possible.
                           raiseLevel = minRaise - player.ints[1] << 8;
                        } else {
                           raiseLevel = -256;
                        }
                        if (target < callLevel) {
                           if (target < callLevel / 2) {
                              decision.action = 0;
                           } else {
                              decision.action = 2;
                              decision.amount = callAmount;
                           }
                        } else if (target < raiseLevel) {
                           // Below the midpoint between call and raise levels, check or call
                           // instead of raising.
                           if (target < (raiseLevel - callLevel) / 2 + callLevel) {
                              if (canCheck != 0) {
                                 decision.action = 1;
                              } else {
                                 decision.action = 2;
                                 decision.amount = callAmount;
                              }
                           } else if (bluffing != 0) {
                              decision.action = 2;
                              decision.amount = callAmount;
                           } else {
                              decision.action = 4;
                              decision.amount = minRaise;
                           }
                        } else if (raiseLevel == -256) {
                           decision.action = 2;
                           decision.amount = callAmount;
                        } else if (bluffing != 0) {
                           if (canCheck != 0) {
                              decision.action = 1;
                           } else {
                              decision.action = 2;
                              decision.amount = callAmount;
                           }
                        } else {
                           decision.action = 4;
                           // Target is the extra amount; adding ints[1] back lets it be compared
                           // with the raise totals.
                           int raiseTotal = target + (player.ints[1] << 8);
                           if (raiseTotal > maxRaise << 8) {
                              decision.amount = maxRaise;
                           } else if (raiseTotal < minRaise << 8) {
                              decision.amount = minRaise;
                           } else {
                              // Round to the nearest multiple of ten.
                              int rounded = (raiseTotal / 10 + 128 >> 8 << 8) * 10;
                              if (rounded > maxRaise << 8) {
                                 decision.amount = maxRaise;
                              } else if (rounded < minRaise << 8) {
                                 decision.amount = minRaise;
                              } else {
                                 decision.amount = rounded >> 8;
                              }
                           }
                        }
                     }
                     // Group <= 2 hands never fold here when a call or check is offered.
                     if (decision.action == 0 && Engine.handGroup((byte[]) player.refs[0]) <= 2) {
                        if (canCall != 0) {
                           decision.action = 2;
                           decision.amount = callAmount;
                        } else if (canCheck != 0) {
                           decision.action = 1;
                        }
                     }
                  }
               }
               Rules.commitAction(player);
               return;
            }
         case 5:
         case 7:
         case 9:
            {
               // Flop, turn and river.
               byte round = Rules.roundIndex((byte) table.phase);
               ByteRange decision = (ByteRange) player.refs[8];
               int bigBlind = Table.bigBlind(table);
               if (player.marked == 0) {
                  int decay = ((int[]) player.refs[11])[round];
                  // This multiplies the stored value by its original self (active players minus 2)
                  // times, giving v^(n-1). With 3 players and v = 192, one step gives 192*192>>8 =
                  // 144. Heads-up it is unchanged. The marked flag keeps this from compounding on
                  // later calls.
                  for (int step = 0; step < Engine.activePlayerCount(table) - 2; step++) {
                     ((int[]) player.refs[11])[round] = (int) ((long) ((int[]) player.refs[11])[round] * decay >> 8);
                  }
                  player.marked = 1;
               }
               if (((int[]) player.refs[10])[round] >= 0) {
                  ((int[]) player.refs[9])[round] = ((int[]) player.refs[11])[round]
                        + (int) ((long) (256 - ((int[]) player.refs[11])[round]) * ((int[]) player.refs[10])[round] >> 8);
               } else {
                  ((int[]) player.refs[9])[round] = ((int[]) player.refs[11])[round];
               }
               int minBet = 0;
               int maxBet = 0;
               int canBet = 0;
               int callAmount = 0;
               // Here bet and raise options both fill the min and max amounts.
               for (int optionIndex = 1; optionIndex < 4; optionIndex++) {
                  ByteRange option = ((ByteRange[]) player.refs[4])[optionIndex];
                  byte optionType = option.action;
                  if (optionType == 2) {
                     callAmount = option.amount;
                  } else if (optionType == 3 || optionType == 4) {
                     int amount = option.amount;
                     if (canBet != 0) {
                        maxBet = amount;
                     } else {
                        minBet = amount;
                     }
                     canBet = 1;
                  }
               }
               int shortStacked = 0;
               if (player.ints[2] <= bigBlind * 5) {
                  shortStacked = 1;
               }
               GameObject board = (GameObject) table.refs[7];
               int bluffing = 0;
               int bluffAllIn = 0;
               int savedStrength = ((int[]) player.refs[9])[round];
               byte[] cards = (byte[]) board.refs[3];
               int cardCount = board.ints[4];
               // Slots 1..13 hold ranks 0..12 and slot 0 holds aces again.
               CardGroup[] ranks = newSlots(14);
               int[] suitCounts = new int[4];
               int[] groupCounts = new int[4];
               int hasAce = 0;
               for (int n = 0; n < 4; n++) {
                  suitCounts[n] = 0;
                  groupCounts[n] = 0;
               }
               // Slot 0 holds aces a second time so they also count as low cards.
               for (int n = 0; n < cardCount; n++) {
                  byte card = cards[n];
                  int rank = card & 0xf;
                  appendByte(card, ranks[rank + 1]);
                  if (rank == 12) {
                     hasAce = 1;
                     appendByte(card, ranks[0]);
                  }
               }
               for (int n = 13; n >= 0; n--) {
                  int size = ranks[n].count;
                  // Slot 0 is skipped so aces are not counted twice.
                  if (size > 0 && n > 0) {
                     if (size == 4) {
                        groupCounts[3]++;
                     } else if (size == 3) {
                        groupCounts[2]++;
                     } else if (size == 2) {
                        groupCounts[1]++;
                     } else if (size == 1) {
                        groupCounts[0]++;
                     }
                     for (int c = 0; c < size; c++) {
                        // Bits 4 and 5 of a card give its suit, 0..3.
                        suitCounts[(ranks[n].cards[c] & 0x30) >> 4]++;
                     }
                  }
               }
               int longestRun = 0;
               // Count the occupied slots in each window of six adjacent slots. Starts 0..8 reach
               // slot 13, and slot 0 lets aces close a low window.
               for (int start = 0; start < 9; start++) {
                  int run = 0;
                  for (int n = start; n < start + 6; n++) {
                     if (ranks[n].count > 0) {
                        run++;
                     }
                  }
                  if (run > longestRun) {
                     longestRun = run;
                  }
               }
               // Both start at 1, so a board with no cards reads as one of a suit and singles.
               int maxSuit = 1;
               int maxGroup = 1;
               for (int n = 0; n < 4; n++) {
                  if (suitCounts[n] > maxSuit) {
                     maxSuit = suitCounts[n];
                  }
                  if (groupCounts[n] > 0) {
                     maxGroup = n + 1;
                  }
               }
               // How dangerous the board looks.
               int texture = 26;
               if (longestRun == 4) {
                  texture = 154;
               } else if (longestRun == 3) {
                  texture = 52;
               }
               if (maxSuit == 4) {
                  texture += 154;
               } else if (maxSuit == 3) {
                  texture += 38;
               }
               if (maxGroup == 3) {
                  texture += 90;
               } else if (maxGroup == 2) {
                  texture += 51;
               }
               if (hasAce != 0) {
                  texture += 102;
               }
               int raiseTexture = texture;
               int opponents = Engine.activePlayerCount(table) - 1;
               int bluffTexture = texture;
               int wantsBluff;
               // Bluff only against at most ints[13] opponents and with strength at most ints[12].
               // The chance is in per-mille: ints[7]=128 with texture 154 gives 77, then
               // 77*1000>>8 = 300.
               if (opponents > player.ints[13]) {
                  wantsBluff = 0;
               } else if (((int[]) player.refs[9])[round] > player.ints[12]) {
                  wantsBluff = 0;
               } else {
                  int threshold = (int) ((long) player.ints[7] * bluffTexture >> 8) * 1000 >> 8;
                  if (Engine.random((short) 0, (short) 1000) <= threshold) {
                     wantsBluff = 1;
                  } else {
                     wantsBluff = 0;
                  }
               }
               // Only one bluff is made while bluffUsed stays set, and never from a short stack.
               if (wantsBluff != 0 && player.bluffUsed == 0 && shortStacked == 0) {
                  bluffing = 1;
                  player.bluffUsed = 1;
                  ((int[]) player.refs[9])[round] = 204800;
                  ((int[]) player.refs[9])[round] = ((int[]) player.refs[9])[round] / 1000;
                  int threshold = (int) ((long) player.ints[11] * raiseTexture >> 8) * 1000 >> 8;
                  if (Engine.random((short) 0, (short) 1000) <= threshold) {
                     bluffAllIn = 1;
                  } else {
                     bluffAllIn = 0;
                  }
               } else if (player.checkRaised == 0 && player.checkRaise == 0 && player.betIntent[0] == 0) {
                  int weak;
                  if (((int[]) player.refs[9])[round] < player.ints[16]) {
                     weak = 1;
                  } else {
                     weak = 0;
                  }
                  int slowPlay;
                  // Slow play is never chosen in round 2 or below strength ints[16].
                  if (weak == 0 && round != 2) {
                     int chance = (int) ((long) ((int[]) player.refs[9])[round] * player.ints[9] >> 8) * 1000 >> 8;
                     if (Engine.random((short) 0, (short) 1000) <= chance) {
                        slowPlay = 1;
                     } else {
                        slowPlay = 0;
                     }
                  } else {
                     slowPlay = 0;
                  }
                  if (slowPlay != 0) {
                     if (Rules.isBetPending(table)) {
                        player.betIntent[0] = 1;
                     } else if (Engine.random((short) 0, (short) 1000) < 500) {
                        player.checkRaise = 1;
                     } else {
                        player.betIntent[0] = 1;
                     }
                  }
               }
               if (player.checkRaise != 0) {
                  int keep;
                  // A pending check-raise or bet intent survives only while strength stays at
                  // least ints[16] and round is below 2.
                  if (((int[]) player.refs[9])[round] >= player.ints[16] && round < 2) {
                     keep = 1;
                  } else {
                     keep = 0;
                  }
                  player.checkRaise = (short) keep;
               }
               if (player.betIntent[0] != 0) {
                  int keep;
                  if (((int[]) player.refs[9])[round] >= player.ints[16] && round < 2) {
                     keep = 1;
                  } else {
                     keep = 0;
                  }
                  player.betIntent[0] = (short) keep;
               }
               // Pot size as far as this player's stack can win it.
               int effectivePot = 0;
               // Each seat's contribution is capped at this player's contribution plus stack. For
               // contributions 50, 200 and 30, with this player at 50 and a stack of 100, the cap
               // is 150 and the effective pot is 50+150+30 = 230.
               byte seat = Table.seatOf(player, board);
               int cap = ((int[]) board.refs[1])[seat] + player.ints[2];
               for (int p = 0; p < board.ints[2]; p++) {
                  if (((int[]) board.refs[1])[p] > cap) {
                     effectivePot += cap;
                  } else {
                     effectivePot += ((int[]) board.refs[1])[p];
                  }
               }
               int pot = effectivePot;
               if (Rules.isBetPending(table)) {
                  if (canBet != 0 && player.betIntent[0] == 0) {
                     int toCall = callAmount;
                     int raising;
                     if (player.checkRaise != 0) {
                        raising = 1;
                     } else if (((int[]) player.refs[9])[round] < player.ints[17]) {
                        raising = 0;
                     } else {
                        // Pot odds on the 0..256 scale: calling 50 into 230 gives 55. A raise is
                        // considered only when this is at most the strength.
                        int potOdds = (toCall << 8) / effectivePot;
                        if (potOdds > ((int[]) player.refs[9])[round]) {
                           raising = 0;
                        } else {
                           int oddsScaled = (int) (((long) potOdds << 8) / ((int[]) player.refs[9])[round]) * 1000 >> 8;
                           // This is random*ints[22]/256 in per-mille. A raise happens when it
                           // beats the pot odds relative to strength.
                           if ((int) ((long) (Engine.random((short) 0, (short) 1000) << 8) * player.ints[22] >> 8) >> 8 > oddsScaled) {
                              raising = 1;
                           } else {
                              raising = 0;
                           }
                        }
                     }
                     // Reads as (no raise and no bluff) or ints[1] nonzero. So once ints[1] is
                     // nonzero this path never raises.
                     if (raising == 0 && bluffing == 0 || player.ints[1] != 0) {
                        // On this path a short stack always folds rather than calls.
                        if (shouldCall(callAmount, pot, round, player) && shortStacked == 0) {
                           decision.action = 2;
                           decision.amount = callAmount;
                        } else {
                           decision.action = 0;
                        }
                     } else {
                        if (player.checkRaise != 0) {
                           player.checkRaise = 0;
                           // A check-raise fires once and is then recorded as done.
                           player.checkRaised = 1;
                        }
                        decision.action = 4;
                        if (bluffAllIn == 0 && shortStacked == 0 && !Engine.chance(((int[]) player.refs[9])[round], player.ints[11])) {
                           // Raise = 2*ints[10] times strength times pot, plus ints[1]. With pot
                           // 230, strength 128 and ints[10] 128, that is 115 + ints[1].
                           int raiseAmount = ((int) ((long) (player.ints[10] * 2)
                                 * (int) ((long) (pot << 8) * ((int[]) player.refs[9])[round] >> 8) >> 8) >> 8)
                                 + player.ints[1];
                           int clamped;
                           if (raiseAmount < minBet) {
                              clamped = minBet;
                           } else if (raiseAmount > maxBet) {
                              clamped = maxBet;
                           } else {
                              clamped = roundBet(raiseAmount, minBet, maxBet, betStep(table));
                           }
                           decision.amount = clamped;
                        } else {
                           decision.amount = maxBet;
                        }
                     }
                     player.checkRaise = 0;
                  } else if (shortStacked == 0 && shouldCall(callAmount, pot, round, player)
                        || shortStacked != 0 && shouldCall(callAmount, pot, round, player) && callAmount == player.ints[2]
                        || player.betIntent[0] != 0) {
                     decision.action = 2;
                     decision.amount = callAmount;
                  } else {
                     decision.action = 0;
                  }
               } else if (player.checkRaise != 0) {
                  decision.action = 1;
               } else if (player.betIntent[0] != 0) {
                  decision.action = 3;
                  // This is 38/256, about 15% of the effective pot: 230 gives 34.
                  int betAmount = (int) ((long) (effectivePot << 8) * 38 >> 8) >> 8;
                  int clamped;
                  if (betAmount < minBet) {
                     clamped = minBet;
                  } else if (betAmount > maxBet) {
                     clamped = maxBet;
                  } else {
                     clamped = roundBet(betAmount, minBet, maxBet, betStep(table));
                  }
                  decision.amount = clamped;
               } else {
                  int betting;
                  if (((int[]) player.refs[9])[round] < player.ints[14]) {
                     betting = 0;
                  } else {
                     int chance = (int) ((long) ((int[]) player.refs[9])[round] * player.ints[6] >> 8) * 1000 >> 8;
                     if (Engine.random((short) 0, (short) 1000) <= chance) {
                        betting = 1;
                     } else {
                        betting = 0;
                     }
                  }
                  if (betting == 0 && bluffing == 0) {
                     short roll = Engine.random((short) 0, (short) 1000);
                     // Only the player at table.refs[2] does this: 40% of the time it leads with
                     // 20% of the pot.
                     if ((GameObject) table.refs[2] == player && roll < 400) {
                        decision.amount = roundBet(pot * 200 / 1000, minBet, maxBet, betStep(table));
                        decision.action = 3;
                     } else {
                        decision.action = 1;
                     }
                  } else {
                     decision.action = 3;
                     if (bluffAllIn == 0 && !Engine.chance(((int[]) player.refs[9])[round], player.ints[11]) && shortStacked == 0) {
                        int betAmount = (int) ((long) (int) ((long) (pot << 8) * ((int[]) player.refs[9])[round] >> 8)
                              * player.ints[10] >> 8) >> 8;
                        int clamped;
                        if (betAmount < minBet) {
                           clamped = minBet;
                        } else if (betAmount > maxBet) {
                           clamped = maxBet;
                        } else {
                           clamped = roundBet(betAmount, minBet, maxBet, betStep(table));
                        }
                        decision.amount = clamped;
                     } else {
                        decision.amount = maxBet;
                     }
                  }
               }
               ((int[]) player.refs[9])[round] = savedStrength;
               Rules.commitAction(player);
               break;
            }
         default:
            break;
      }
   }
}
