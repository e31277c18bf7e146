import javax.microedition.midlet.MIDlet;

public final class Globals {

     public static GameState canvas;
     public static boolean paused;
     public static texasholdem09 midlet;
     public static GameObject currentPlayer;
     public static int count;
     public static GameObject currentPlayer2;
     public static int[] chipCounts;
     public static int[] scores;
     public static short[] betCounts;
     public static short shortValue;
     public static short[] shortBuffer;
     public static texasholdem09 mainCanvas;

     // Dispatches a menu command; returns whether one of the handlers took it.
     public static boolean handleCommand(int cmd, GameObject obj) {
          boolean handled = cmd == -67;
          if(!handled) {
               // The first group applies only when the target looked up from refs[1] exists; a
               // null target passes the command on.
               GameObject targ = Analysis.lookupTarget((GameObject)obj.refs[1]);
               if(targ != null) {
                    handled = true;
                    GameObject root1 = getRootScene();
                    GameObject state1 = (GameObject)((GameObject)root1.refs[9]).refs[0];
                    // These three commands act on the owner of the root's refs[8] entry rather
                    // than on the target.
                    if(cmd == -73 || cmd == 2 || cmd == 3) {
                         GameObject owner = ChipsUtil.getOwner((GameObject)((GameObject)root1.refs[9]).refs[8]);
                         if(cmd == -73) {
                              GameObject entry = (GameObject)owner.refs[5];
                              if(entry.mode == 130) {
                                   Analysis.resetItem((GameObject)entry.refs[1]);
                                   ChipsUtil.setFlag((byte)14, (GameObject)entry.refs[0]);
                              }
                         } else if(cmd == 2) {
                              GameObject entry = (GameObject)owner.refs[3];
                              // The counter is raised only while the entry's refs[2] has kind 0,
                              // then the entry at the byte index ints[0] is selected and
                              // refreshed.
                              if(((GameObject)entry.refs[2]).kind == 0) {
                                   entry.ints[1] = entry.ints[1] + 1;
                                   selectEntry((byte)0, false, ((GameObject[])getSecondaryChild((GameObject)entry.refs[1]).refs[5])[(byte)entry.ints[0]]);
                                   Analysis.refreshEntry(entry);
                              }
                         } else {
                              GameObject entry = (GameObject)owner.refs[5];
                              if(entry.mode == 109) {
                                   NodeOps.resetNode((GameObject)getSecondaryChild((GameObject)entry.refs[1]).refs[7]);
                              }
                         }
                    } else if(cmd == -72) {
                         NodeOps.resetNode(Analysis.currentNode());
                         // The index is set and the state advanced only for mode 199 at phase 3.
                         if(targ.mode == 199 && (byte)targ.phase == 3) {
                              ChipsUtil.setIndex((byte)4, targ);
                              advanceState(targ);
                         }
                    } else if(cmd == -70) {
                         ChipsUtil.handleEvent(targ);
                    } else if(cmd == -69) {
                         short mode = targ.mode;
                         if(mode != 28) {
                              if(mode != 199) {
                                   ChipsUtil.processOpcode((GameObject)targ.refs[4]);
                              } else {
                                   ChipsUtil.setState(false, (GameObject)targ.refs[20]);
                                   ChipsUtil.processOpcode((GameObject)targ.refs[4]);
                              }
                         } else {
                              // For count 8 or 9, the player's data is loaded into a fresh
                              // ByteString before the opcode runs; mode 199 clears its state first
                              // instead.
                              if((byte)targ.count == 8 || (byte)targ.count == 9) {
                                   GameObject obj3 = (GameObject)targ.refs[30];
                                   byte playerIdx = ChipsUtil.getOwnerIndex((GameObject)obj3.refs[0], (GameObject)((GameObject)targ.refs[28]).refs[18]);
                                   obj3 = ((GameObject[])((GameObject)targ.refs[27]).refs[5])[playerIdx];
                                   loadFrom(new ByteString(), (GameObject)obj3.refs[13]);
                              }

                              ChipsUtil.processOpcode((GameObject)targ.refs[4]);
                         }
                    } else if(cmd == 1) {
                         Analysis.notifyItem((byte)12, state1);
                         Analysis.closeTarget(targ);
                    } else if(cmd == 4) {
                         NodeOps.resetNode((GameObject)getSecondaryChild(targ).refs[8]);
                    } else if(cmd == 13) {
                         NodeOps.applyCommand(cmd, targ);
                    } else if(cmd != 10) {
                         handled = false;
                    }

                    // After any handled command, a target at index 29 is switched to mode 1 unless
                    // the state is busy or the target is locked.
                    if(handled && getIndex(targ) == 29 && !Analysis.isBusy(state1) && !NodeOps.isLocked(targ)) {
                         ChipsUtil.setMode((byte)1, targ);
                    }
               } else {
                    handled = false;
               }
          }

          if(!handled) {
               handled = true;
               GameObject obj1 = (GameObject)obj.refs[1];
               if(cmd == -90) {
                    Analysis.resetObject(obj);
               } else {
                    GameObject item;
                    GameObject state;
                    int[] toolItems;
                    int i;
                    if(cmd == -89) {
                         toolItems = new int[]{
                              -16, -15, -3, -14, -6, 0
                         };

                         // The list ends at the 0 entry. An item at index 7 is appended only when
                         // the effective kind is 2 and the priority is 2; a stored kind of 2 is
                         // replaced by the detected locale.
                         for(i = 0; toolItems[i] != 0; ++i) {
                              item = ChipsUtil.createItem(toolItems[i], obj);
                              if(item != null) {
                                   state = (GameObject)((GameObject)getRootScene().refs[9]).refs[13];
                                   if(getIndex(item) != 7 || ((state.kind == 2? ChipsUtil.detectLocale() : state.kind) == 2 && ChipsUtil.getPriority(state) == 2)) {
                                        ChipsUtil.appendNode(item, (GameObject)obj.refs[1]);
                                   }
                              }
                         }

                         ChipsUtil.attachNode(Analysis.lookupTarget((GameObject)obj.refs[1]), (GameObject)obj.refs[2]);
                    } else if(cmd == -88) {
                         ChipsUtil.advanceUntil(0, obj1);
                         item = ChipsUtil.createItem(-17, obj);
                         updateLinks(item, obj);
                    } else if(cmd == -87) {
                         ChipsUtil.advanceUntil(0, obj1);
                         updateLinks((GameObject)obj.refs[0], obj);
                         // The reference is cleared once linked so the same item is not linked
                         // again.
                         obj.refs[0] = null;
                    } else if(cmd == -86) {
                         ChipsUtil.advanceUntil(0, obj1);
                         item = ChipsUtil.createItem(-16, obj);
                         updateLinks(item, obj);
                    } else if(cmd == -85) {
                         item = Analysis.lookupTarget((GameObject)obj.refs[1]);
                         if(item != null) {
                              ChipsUtil.attachNode(item, (GameObject)obj.refs[2]);
                         }
                    } else if(cmd == -76) {
                         item = ChipsUtil.createItem(-18, obj);
                         obj.refs[0] = item;
                    } else if(cmd == -65) {
                         Analysis.resetObject(obj);
                    } else if(cmd == -53) {
                         ChipsUtil.advanceUntil(0, obj1);
                    } else if(cmd == -37 || cmd == -36) {
                         obj1 = (GameObject)((GameObject)getRootScene().refs[9]).refs[15];
                         NodeOps.clearHistory();
                         ByteString prefix = (ByteString)obj1.refs[1];
                         // The key is the prefix from refs[1] followed by "MG_BUYURI_"; for -37 a
                         // second key built from "MG_CATURI_" is concatenated into the same buffer
                         // before trimming.
                         ByteString buf = ChipsUtil.fromString("MG_BUYURI_");
                         buf = new ByteString(ChipsUtil.appendBytes(prefix.bytes, buf));
                         if(cmd == -37) {
                              prefix = (ByteString)obj1.refs[1];
                              ByteString suffix = ChipsUtil.fromString("MG_CATURI_");
                              Analysis.concatInto(ChipsUtil.appendBytes(prefix.bytes, suffix), buf);
                         }

                         NodeOps.clearHistory();
                         ByteString buf2 = Analysis.trimBytes(buf);
                         // The stored value "NULL" or an empty first byte both mean there is
                         // nothing to open.
                         if(sameBytes(ChipsUtil.fromString("NULL"), buf2)) {
                              cmd = 0;
                         } else if(buf2.bytes[0] == 0) {
                              cmd = 0;
                         } else {
                              // cmd doubles as a status flag from here on: it stays 0 unless
                              // platformRequest returns without throwing, and 0 sends the player
                              // to the -86 screen at the end of this branch.
                              String url = readString(buf2, 0, nullTerminatedLength(buf2.bytes));
                              texasholdem09 midlet = mainCanvas;
                              cmd = 0;
                              buf2 = Analysis.trimBytes(ChipsUtil.fromString("Browser-Launch-Enabled"));
                              String launchEnabled = readString(buf2, 0, nullTerminatedLength(buf2.bytes));
                              // The browser is used only when this setting reads exactly "1"; a
                              // null or any other value leaves cmd at 0 and falls back.
                              if(launchEnabled != null && launchEnabled.equals("1")) {
                                   try {
                                        // In MIDP, platformRequest returns true when the MIDlet
                                        // must exit before the request can be served, so the
                                        // MIDlet is exited in that case only.
                                        if(((MIDlet)midlet).platformRequest(url)) {
                                             ChipsUtil.exitMidlet(midlet);
                                        }

                                        cmd = 1;
                                   } catch (Throwable ignored) {
                                   }
                              }
                         }

                         // Fall back to the in-game screen when the browser could not be launched.
                         if(cmd == 0) {
                              handleCommand(-86, obj);
                         }
                    } else {
                         item = ChipsUtil.createItem(cmd, obj);
                         if(item != null) {
                              updateLinks(item, obj);
                         } else {
                              handled = false;
                         }
                    }
               }
          }

          if(!handled) {
               GameObject root = getRootScene();
               GameObject[] slots = (GameObject[])((GameObject)root.refs[9]).refs[6];
               GameObject queue = (GameObject)((GameObject)root.refs[9]).refs[8];
               GameObject toggle = (GameObject)((GameObject)root.refs[9]).refs[21];
               GameObject settings = (GameObject)((GameObject)root.refs[9]).refs[11];
               handled = true;
               // Chooses the follow-up: -26 when settings are ready, otherwise -17; a selected
               // player with a non-zero kind overrides both with -25.
               if(cmd == -97) {
                    int i = -17;
                    if(ChipsUtil.isReady(settings)) {
                         i = -26;
                    }

                    int item = 2;
                    if(ChipsUtil.isReady(settings)) {
                         item = 3;
                    }

                    GameObject player = ChipsUtil.selectItem(item, slots);
                    if(player.kind != 0) {
                         i = -25;
                    }

                    handleCommand(i, obj);
               } else if(cmd == -84) {
                    NodeOps.clearSlots(root);
                    GameObject target = Analysis.lookupTarget((GameObject)obj.refs[1]);
                    // Release the target's refs[13] item before -68 closes the target.
                    if(target.refs[13] != null) {
                         Analysis.releaseItem((GameObject)target.refs[13]);
                    }

                    handleCommand(-68, obj);
               } else if(cmd == -83) {
                    NodeOps.clearSlots((GameObject)((GameObject)root.refs[9]).refs[22]);
                    ChipsUtil.refreshLayout(queue);
                    NodeOps.sendCommand(-26, obj);
               } else if(cmd == -82) {
                    GameObject stateItem = (GameObject)((GameObject)root.refs[9]).refs[2];
                    GameObject rootState = getRootScene();
                    GameObject rootState2 = (GameObject)((GameObject)rootState.refs[9]).refs[11];
                    if(rootState2.ints[1] == 2) {
                         // ints[2] == 6 is the value this code writes back after use, so it means
                         // no anchor; ints[3] uses -1 the same way.
                         if(stateItem.ints[2] != 6) {
                              int i = ChipsUtil.getActiveCount(rootState2);
                              i = Analysis.lookupValue(i, stateItem.ints[2]);
                              NodeOps.setAnchor(i, stateItem);
                         }
                    } else if(rootState2.ints[1] == 1) {
                         if(stateItem.ints[3] > -1) {
                              NodeOps.setAnchor(stateItem.ints[3], stateItem);
                         }
                    }

                    stateItem.ints[4] = 4;
                    advanceStage(stateItem);
                    int actives = Analysis.countItems((byte)0, (GameObject)((GameObject)rootState.refs[9]).refs[22]);
                    // The level is raised and the item flagged only when more than five items are
                    // active; otherwise kind is cleared.
                    if(actives > 5) {
                         updateLevel(stateItem);
                         Analysis.flagItem(stateItem);
                    } else {
                         stateItem.kind = 0;
                    }

                    // Reset both anchors to their unset values so the next -82 does not reuse
                    // them.
                    stateItem.ints[3] = -1;
                    stateItem.ints[2] = 6;
                    NodeOps.clearSlots((GameObject)((GameObject)root.refs[9]).refs[22]);
                    ChipsUtil.refreshLayout(queue);
                    NodeOps.sendCommand(-17, obj);
               } else if(cmd == -81) {
                    slots = (GameObject[])((GameObject)getRootScene().refs[9]).refs[6];
                    GameObject state = (GameObject)queue.refs[0];
                    int advanceIdx = 2;
                    if(ChipsUtil.isReady(state)) {
                         advanceIdx = 3;
                    }

                    GameObject advanceItem = ChipsUtil.selectItem(advanceIdx, slots);
                    GameObject head = (GameObject)queue.refs[0];
                    byte repeat = readByte(advanceItem);
                    head.ints[1] = repeat;
                    head = (GameObject)queue.refs[0];
                    byte x = readByte(advanceItem);
                    head.ints[7] = x;
                    Analysis.refreshItem(queue);
                    NodeOps.refreshSlots((GameObject)queue.refs[2]);
                    // The reads here follow the same order as the writes in -78: ints[1], then a
                    // second byte, then the state from queue.refs[2], then the items for
                    // queue.refs[1]. Keep the two sides in step.
                    readState(advanceItem, (GameObject)queue.refs[2]);
                    deserialize(advanceItem, (GameObject)queue.refs[1]);
                    NodeOps.sendCommand(-75, obj);
               } else if(cmd == -80) {
                    handleCommand(-78, obj);
                    handleCommand(-63, obj);
               } else if(cmd == -79) {
                    handleCommand(-78, obj);
                    handleCommand(-86, obj);
               } else if(cmd == -78) {
                    if(queue.count != 0) {
                         GameObject player = ChipsUtil.getOwner(queue);
                         if(player != null) {
                              int i = 2;
                              if(ChipsUtil.isReady(settings)) {
                                   i = 3;
                              }

                              player = ChipsUtil.selectItem(i, slots);
                              if(player.kind != 0) {
                                   if(!ChipsUtil.isReady(settings)) {
                                        GameObject activeState = (GameObject)((GameObject)root.refs[9]).refs[2];
                                        GameObject rootState = getRootScene();
                                        if(((GameObject)((GameObject)rootState.refs[9]).refs[11]).ints[1] == 2) {
                                             activeState.ints[2] = 6;
                                             GameObject linkState = (GameObject)((GameObject)rootState.refs[9]).refs[11];
                                             // When the cursor is 3, the host's open count
                                             // replaces the default 6.
                                             if(getCursor(linkState) == 3) {
                                                  GameObject host = NodeOps.getHost();
                                                  int open = ChipsUtil.countOpen((GameObject)host.refs[7]);
                                                  activeState.ints[2] = open;
                                             }

                                             activeState.ints[3] = -1;
                                        } else {
                                             activeState.ints[2] = 6;
                                        }
                                   }

                                   // Slot 4 is reset before saving; the player record is then
                                   // taken from slot 0 using seat 2 or 3, depending on whether the
                                   // queue head is ready.
                                   NodeOps.resetSlot(4, (GameObject[])((GameObject)getRootScene().refs[9]).refs[6]);
                                   slots = (GameObject[])((GameObject)getRootScene().refs[9]).refs[6];
                                   GameObject state = (GameObject)queue.refs[0];
                                   i = 2;
                                   if(ChipsUtil.isReady(state)) {
                                        i = 3;
                                   }

                                   player = getPlayer(i, slots[0]);
                                   appendToBuffer((byte)((GameObject)queue.refs[0]).ints[1], player);
                                   appendToBuffer((byte)getCursor((GameObject)queue.refs[0]), player);
                                   ChipsUtil.writeState(player, (GameObject)queue.refs[2]);
                                   NodeOps.addItem(player, (GameObject)queue.refs[1]);
                                   Analysis.markActive(true, player);
                                   // Clearing count makes -78 a no-op until the queue is filled
                                   // again, so -80, -79 and -66 can each call it without saving
                                   // twice.
                                   queue.count = 0;
                              }
                         }
                    }
               } else if(cmd == -74) {
                    GameObject active = (GameObject)((GameObject)getRootScene().refs[9]).refs[2];
                    active.ints[3] = -1;
                    Analysis.refreshItem(queue);
                    GameObject stateItem = (GameObject)queue.refs[2];
                    slots = (GameObject[])stateItem.refs[9];
                    GameObject state = (GameObject)stateItem.refs[7];
                    settings = (GameObject)((GameObject)getRootScene().refs[9]).refs[11];
                    int gameMode = settings.ints[1];
                    int steps = ChipsUtil.getSteps(settings);
                    int items;
                    // ints[1] picks the layout: 0 builds a single slot, 3 builds one slot per
                    // countLast entry, and any other value builds the shuffled table below.
                    if(settings.ints[1] != 0) {
                         if(settings.ints[1] == 3) {
                              items = countLast(state);

                              for(int k = 0; k < items; ++k) {
                                   slots[k] = new GameObject(NodeOps.createSlot(18 + k, slots), 18 + k, 105);
                                   Analysis.assignSlot((byte)k, computeBet(NodeOps.getHost()), slots[k], false, state);
                                   slots[k].ints[2] = (byte)k;
                              }
                         } else {
                              // Each steps value starts the id run further along: 0, 2, 5, 8 or
                              // 12; unknown values start at 0.
                              byte startidx;
                              switch(steps) {
                              case 0:
                                   startidx = 0;
                                   break;
                              case 1:
                                   startidx = 2;
                                   break;
                              case 2:
                                   startidx = 5;
                                   break;
                              case 3:
                                   startidx = 8;
                                   break;
                              case 4:
                                   startidx = 12;
                                   break;
                              default:
                                   startidx = 0;
                              }

                              if(gameMode == 1) {
                                   // Mode 1 deals six ids; every other mode deals nine.
                                   items = 6;
                              } else {
                                   items = 9;
                              }

                              // Eleven entries hold up to nine shuffled ids, the extra id stored
                              // at index items, and unused slots. Example: steps 2 and gameMode 1
                              // give startidx 5 and items 6, so indexes[0..5] start as 5..10.
                              int[] indexes = new int[11];

                              for(int k = 0; k < items; ++k) {
                                   indexes[k] = startidx + k;
                              }

                              // Number of trailing positions left out of the shuffle.
                              int fixedCount = 1;
                              if(4 == steps && settings.ints[1] == 2) {
                                   fixedCount = 4;
                              }

                              int swaps = items * 3;

                              for(int b = 0; b < swaps; ++b) {
                                   short a = NodeOps.randomIndex((short)0, (short)(items - fixedCount));
                                   short c = NodeOps.randomIndex((short)0, (short)(items - fixedCount));
                                   int temp = indexes[a];
                                   indexes[a] = indexes[c];
                                   indexes[c] = temp;
                              }

                              // The id from pickIndex goes just past the shuffled run. Mode 1
                              // swaps it into a random earlier position on a coin flip; other
                              // modes swap it fixedCount times with one of the last two positions.
                              indexes[items] = Analysis.pickIndex(steps, gameMode);
                              int nxt;
                              int tmp;
                              if(settings.ints[1] == 1) {
                                   nxt = NodeOps.randomIndex((short)0, (short)1);
                                   if(nxt == 1) {
                                        nxt = NodeOps.randomIndex((short)0, (short)(items - 1));
                                        tmp = indexes[items];
                                        indexes[items] = indexes[nxt];
                                        indexes[nxt] = tmp;
                                   }
                              } else {
                                   for(int a = 0; a < fixedCount; ++a) {
                                        nxt = NodeOps.randomIndex((short)(items - 2), (short)(items - 1));
                                        tmp = indexes[items];
                                        indexes[items] = indexes[nxt];
                                        indexes[nxt] = tmp;
                                   }
                              }

                              byte[] pos = new byte[]{
                                   2, 3, 0, 1
                              };
                              int slot = 0;

                              // Ten slots are always built. Only the first four get a seat, in the
                              // order 2, 3, 0, 1 taken from pos.
                              for(int a = 0; a < 10; ++a) {
                                   int id = 0 + indexes[a];
                                   slots[slot] = new GameObject(NodeOps.createSlot(id, slots), id, 105);
                                   if(slot <= 3) {
                                        Analysis.assignSlot(pos[a], computeBet(NodeOps.getHost()), slots[slot], false, state);
                                        slots[slot].ints[2] = pos[a];
                                   }

                                   ++slot;
                              }
                         }
                    } else {
                         if(ChipsUtil.isReady(settings)) {
                              items = Analysis.pickIndex(steps, gameMode);
                         } else {
                              stateItem = (GameObject)((GameObject)getRootScene().refs[9]).refs[2];
                              items = stateItem.ints[1];
                              // The stored id is consumed once and marked unused with -1.
                              stateItem.ints[1] = -1;
                         }

                         slots[0] = new GameObject(NodeOps.createSlot(items, slots), items, 105);
                         Analysis.assignSlot((byte)2, computeBet(NodeOps.getHost()), slots[0], false, state);
                         slots[0].ints[2] = 2;
                         resetState2(NodeOps.buildSlot((byte)2, state));
                    }

                    NodeOps.refreshSlots((GameObject)queue.refs[2]);
                    slots = (GameObject[])((GameObject)getRootScene().refs[9]).refs[6];
                    state = (GameObject)queue.refs[0];
                    int seatIdx = 2;
                    if(ChipsUtil.isReady(state)) {
                         seatIdx = 3;
                    }

                    Analysis.markActive(true, ChipsUtil.selectItem(seatIdx, slots));
                    handleCommand(-75, obj);
               } else if(cmd == -66) {
                    handleCommand(-78, obj);
                    GameObject[] seats = (GameObject[])((GameObject)getRootScene().refs[9]).refs[6];
                    // Slots 2, 3 and 4 are not reset here; seat 2 or 3 is the one marked active
                    // elsewhere, and slot 4 is reset inside -78.
                    NodeOps.resetSlot(0, seats);
                    NodeOps.resetSlot(1, seats);
                    NodeOps.resetSlot(5, seats);
                    NodeOps.resetSlot(6, seats);
                    NodeOps.resetSlot(7, seats);
                    GameObject item = (GameObject)((GameObject)obj.refs[2]).refs[0];
                    if(item != null) {
                         ChipsUtil.dispatchEvent(1, item);
                    }
               } else if(cmd == -63) {
                    NodeOps.finishRound(root);
               } else if(cmd == -62) {
                    releaseLock(false);
               } else if(cmd == -61) {
                    releaseLock(true);
               } else if(cmd == -55) {
                    NodeOps.setMuted(false);
               } else if(cmd == -54) {
                    NodeOps.setMuted(true);
               } else if(cmd == 11) {
                    toggle.count = 1;
               } else if(cmd == 12) {
                    toggle.count = 0;
               } else {
                    handled = false;
               }
          }

          if(!handled) {
               handled = true;
               GameObject obj2 = Analysis.lookupTarget((GameObject)obj.refs[1]);
               GameObject settings = (GameObject)((GameObject)getRootScene().refs[9]).refs[11];
               int i;
               if(cmd == -68) {
                    Analysis.closeTarget(obj2);
               } else if(cmd == -39) {
                    pushNode(-84, -68, 11, true, -1, obj2);
               } else if(cmd == -25) {
                    // Ready settings go to -83; ints[3] of 0, 2 or 3 goes to 8; anything else goes
                    // to -82.
                    i = -82;
                    if(ChipsUtil.isReady(settings)) {
                         i = -83;
                    } else if(settings.ints[3] == 0 || settings.ints[3] == 2 || settings.ints[3] == 3) {
                         i = 8;
                    }

                    pushNode(-81, i, 10, true, -1, obj2);
               } else if(cmd == -24) {
                    handleCommand(-79, obj);
               } else if(cmd == -23) {
                    pushNode(-80, -68, 9, true, -1, obj2);
               } else if(cmd == 8) {
                    NodeOps.sendCommand(9, obj);
               } else if(cmd == 9) {
                    // ints[3] of 0 shows screen 16, 3 shows 15, and anything else shows 14.
                    i = 14;
                    if(settings.ints[3] == 0) {
                         i = 16;
                    } else if(settings.ints[3] == 3) {
                         i = 15;
                    }

                    pushNode(-82, -81, i, true, -1, obj2);
               } else if(cmd == 14) {
                    NodeOps.sendCommand(15, obj);
               } else if(cmd == 16) {
                    NodeOps.sendCommand(17, obj);
               } else if(cmd == 18) {
                    NodeOps.sendCommand(19, obj);
               } else if(cmd == 20) {
                    NodeOps.sendCommand(21, obj);
               } else {
                    handled = false;
               }
          }

          return handled;
     }

     /**
      * Fills a two-element offset from obj and obj2, then moves obj2 by that offset.
      */
     public static void resolveAction(GameObject obj, boolean active, GameObject obj2) {
          short[] offset = new short[2];
          ChipsUtil.computeOffset(offset, obj, active, obj2);
          ChipsUtil.adjustPosition(offset[0], offset[1], obj2);
     }
}
